/*
 * Records the index of an element still to be written into a new segment.
 */
package unnamed;

/**
 * Stands in a new segment for the element at {@link #index} that is not written yet.
 */
public final class Placeholder {

    public final int index;

    public Placeholder(int index) {
        this.index = index;
    }
}
