/*
 * Wraps a Vector so objects can be appended, read back by position, counted and all removed;
 * positions and out-of-range errors are the Vector's own.
 */
package unnamed;

import java.util.Vector;

/**
 * Growable list of objects.
 */
public final class ImageList {
    private final Vector elements = new Vector();

    public final void add(final Object element) {
        elements.addElement(element);
    }

    public final Object get(final int index) {
        return elements.elementAt(index);
    }

    public final int size() {
        return elements.size();
    }

    public final void clear() {
        elements.removeAllElements();
    }
}
