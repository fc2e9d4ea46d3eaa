/*
 * A named constant that a queue operation returns in place of an element.
 */
package unnamed;

/**
 * A named constant that a queue operation returns in place of an element.
 */
public final class Marker {

    public final String name;

    public final int code;

    public Marker(String name, int code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        // Prints as its name alone; the code is left out.
        return name;
    }
}
