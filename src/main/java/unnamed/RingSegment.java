/*
 * One power-of-two array segment of a lock-free FIFO of Runnables. Head, tail and the frozen and
 * closed flags share one long that changes only by compare-and-set. addLast reserves a tail slot
 * by CAS and then writes it, while removeFirst advances head by CAS and then clears the slot.
 * nextSegment freezes the segment and copies its live slots into a successor of double capacity,
 * putting Placeholder entries where slots are reserved but unwritten. Writers that finish late
 * then copy their element forward.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Segment of a lock-free ring queue.
 *
 * State layout: bits 0..29 head, bits 30..59 tail, bit 60 frozen, bit 61 closed.
 */
public final class RingSegment {

    /**
     * Publishes the successor by CAS, so every caller of nextSegment ends up returning the same
     * segment even if several threads build one.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(RingSegment.class,
            Object.class, "_next");

    public static final AtomicLongFieldUpdater STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(RingSegment.class, "_state");

    /**
     * Lets removeFirst tell a frozen segment apart from an empty one, which returns null.
     */
    public static final Marker REMOVE_FROZEN_MARKER = new Marker("REMOVE_FROZEN", 2);

    private volatile Object _next;

    private volatile long _state;

    public final int capacity;

    public final boolean isBlocking;

    public final int mask;

    public final AtomicReferenceArray array;

    public RingSegment(int capacity, boolean isBlocking) {
        this.capacity = capacity;
        this.isBlocking = isBlocking;
        // Slot index is counter & mask: with capacity 8, mask is 7 and counter 13 maps to slot 5.
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray(capacity);
        // Head and tail are 30-bit fields, so the mask must fit in 0x3fffffff, which limits
        // capacity to 2^30.
        if (mask > 1073741823) {
            throw new IllegalStateException("Check failed.");
        }
        // The capacity must be a power of two
        if ((capacity & mask) != 0) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * @return 0 if added, 1 if the segment is full or frozen, 2 if closed
     */
    public final int addLast(Runnable element) {
        while(true) {
            long state = STATE_UPDATER.get(this);
            // When bits 60 and 61 are both set, closed (bit 61) wins and the method returns 2.
            if ((0x3000000000000000L & state) != 0L) {
                return (0x2000000000000000L & state) != 0L ? 2 : 1;
            }
            int head = (int) (0x3fffffffL & state);
            int tail = (int) ((0xfffffffc0000000L & state) >> 30);
            // Two slots always stay unused: with capacity 8 and head 0, tail 6 gives (6+2)&7 = 0,
            // so the segment counts as full at 6 elements.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            // A non-null slot at tail means a remover moved head but has not cleared the slot yet.
            // A segment of at least 1024 that is at most half full retries instead of reporting
            // full.
            if (!isBlocking && array.get(tail & mask) != null) {
                if (capacity >= 1024 && ((tail - head) & 0x3fffffff) <= capacity >> 1) {
                    continue;
                }
                return 1;
            }
            // Keeps the flag bits and head, and stores tail+1 wrapped to 30 bits. The slot is
            // reserved before it is written, so a remover may briefly see null there.
            if (STATE_UPDATER.compareAndSet(this, state, (0xf00000003fffffffL & state) | ((long) ((tail + 1) & 0x3fffffff) << 30))) {
                array.set(tail & mask, element);
                RingSegment segment = this;
                // Copy the element into the following segments while they are frozen
                while ((STATE_UPDATER.get(segment) & 0x1000000000000000L) != 0L) {
                    segment = segment.nextSegment();
                    AtomicReferenceArray nextArray = segment.array;
                    int index = segment.mask & tail;
                    Object current = nextArray.get(index);
                    if (current instanceof Placeholder && ((Placeholder) current).index == tail) {
                        nextArray.set(index, element);
                    } else {
                        segment = null;
                    }
                    if (segment == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Returns true once closed, whether by this call or earlier. A frozen segment is left unclosed
     * and returns false.
     */
    public final boolean close() {
        long state;
        do {
            state = STATE_UPDATER.get(this);
            if ((state & 0x2000000000000000L) != 0L) {
                return true;
            }
            if ((0x1000000000000000L & state) != 0L) {
                return false;
            }
        } while (!STATE_UPDATER.compareAndSet(this, state, 0x2000000000000000L | state));
        return true;
    }

    /**
     * Freezes this segment and returns the next one, creating it if needed.
     */
    public final RingSegment nextSegment() {
        while(true) {
            long state = STATE_UPDATER.get(this);
            // Freezing first makes concurrent addLast return 1 and removeFirst return the marker,
            // so the slots copied below stop changing through those calls.
            if ((state & 0x1000000000000000L) == 0L) {
                long frozenState = state | 0x1000000000000000L;
                if (!STATE_UPDATER.compareAndSet(this, state, frozenState)) {
                    continue;
                }
                state = frozenState;
            }
            while(true) {
                RingSegment next = (RingSegment) NEXT_UPDATER.get(this);
                if (next != null) {
                    return next;
                }
                // Slots from head up to tail keep their counter values and are indexed by the
                // successor's own mask. An unwritten slot gets a Placeholder holding its counter,
                // which is how a late writer finds it.
                RingSegment newSegment = new RingSegment(capacity * 2, isBlocking);
                int head = (int) (0x3fffffffL & state);
                int tail = (int) ((0xfffffffc0000000L & state) >> 30);
                while(true) {
                    int index = head & mask;
                    if (index == (mask & tail)) {
                        break;
                    }
                    Object element = array.get(index);
                    if (element == null) {
                        element = new Placeholder(head);
                    }
                    newSegment.array.set(newSegment.mask & head, element);
                    head++;
                }
                // The successor keeps this head, tail and closed bit; 0xefff… clears only the
                // frozen bit 60.
                STATE_UPDATER.set(newSegment, 0xefffffffffffffffL & state);
                // Spin until a next segment is published
                while (!NEXT_UPDATER.compareAndSet(this, null, newSegment) && NEXT_UPDATER.get(this) == null) {}
            }
        }
    }

    /**
     * @return the removed element, null if none, or {@link #REMOVE_FROZEN_MARKER} if the segment is frozen
     */
    public final Object removeFirst() {
        while(true) {
            long state = STATE_UPDATER.get(this);
            if ((state & 0x1000000000000000L) != 0L) {
                return REMOVE_FROZEN_MARKER;
            }
            int head = (int) (state & 0x3fffffffL);
            int index = head & mask;
            // Head and tail on the same slot means the segment is empty.
            if (((int) ((0xfffffffc0000000L & state) >> 30) & mask) == index) {
                return null;
            }
            Object element = array.get(index);
            // A null slot is reserved but not yet written: the blocking variant reports empty,
            // while the non-blocking one spins until the writer stores it.
            if (element == null) {
                if (isBlocking) {
                    return null;
                }
                continue;
            }
            // The element is still to be copied forward by a late writer in the frozen
            // predecessor, so the segment counts as empty for now.
            if (element instanceof Placeholder) {
                return null;
            }
            head++;
            long newHead = head & 0x3fffffff;
            if (STATE_UPDATER.compareAndSet(this, state, state & ~0x3fffffffL | newHead)) {
                // The slot is cleared only after head moves, which is why addLast can meet a
                // non-null slot at tail.
                array.set(index, null);
                return element;
            }
            // When the CAS fails in blocking mode, the element already read is still returned. The
            // loop follows frozen segments to the current unfrozen one, retrying if its state
            // changes. There it stores newHead as head and clears the slot at its old head.
            if (isBlocking) {
                RingSegment segment = this;
                while(true) {
                    long segmentState = STATE_UPDATER.get(segment);
                    int segmentHead = (int) (segmentState & 0x3fffffffL);
                    if ((segmentState & 0x1000000000000000L) != 0L) {
                        segment = segment.nextSegment();
                    } else {
                        if (!STATE_UPDATER.compareAndSet(segment, segmentState, segmentState & ~0x3fffffffL | newHead)) {
                            continue;
                        }
                        segment.array.set(segment.mask & segmentHead, null);
                        segment = null;
                    }
                    if (segment == null) {
                        return element;
                    }
                }
            }
        }
    }
}
