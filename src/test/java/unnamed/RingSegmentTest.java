/*
 * Exercises RingSegment's addLast status codes, first-in-first-out removeFirst, close, and
 * nextSegment, which freezes a segment and moves its remaining elements into one of double
 * capacity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RingSegmentTest {

    /**
     * Returns the added lambdas, each add expected to return 0, so removals can be checked by
     * identity.
     */
    static Runnable[] fill(RingSegment segment, int count) {
        Runnable[] elements = new Runnable[count];
        for (int i = 0; i < count; i++) {
            elements[i] = () -> { };
            assertEquals(0, segment.addLast(elements[i]));
        }
        return elements;
    }

    @Test
    public void handsElementsBackInOrderAndRefusesWhenFullOrClosed() {
        RingSegment segment = new RingSegment(8, false);
        Runnable[] elements = fill(segment, 6);
        // At capacity 8 the seventh add already returns 1.
        assertEquals(1, segment.addLast(() -> { }));
        assertSame(elements[0], segment.removeFirst());
        assertSame(elements[1], segment.removeFirst());
        segment.close();
        // A closed segment answers 2, yet still hands back elements added earlier.
        assertEquals(2, segment.addLast(() -> { }));
        assertSame(elements[2], segment.removeFirst());
    }

    @Test
    public void nextSegmentFreezesAndKeepsTheElementsInOrder() {
        RingSegment segment = new RingSegment(8, false);
        Runnable[] elements = fill(segment, 5);
        segment.removeFirst();
        // next gets the four unremoved elements and capacity 16; repeat calls return the same
        // segment.
        RingSegment next = segment.nextSegment();
        assertEquals(16, next.capacity);
        assertSame(next, segment.nextSegment());
        // Once frozen, the old segment returns the marker and refuses adds with 1.
        assertSame(RingSegment.REMOVE_FROZEN_MARKER, segment.removeFirst());
        assertEquals(1, segment.addLast(() -> { }));
        for (int i = 1; i < elements.length; i++) {
            assertSame(elements[i], next.removeFirst());
        }
        assertNull(next.removeFirst());
    }

    @Test
    public void capacityMustBeAPowerOfTwo() {
        assertThrows(IllegalStateException.class, () -> new RingSegment(6, false));
    }
}
