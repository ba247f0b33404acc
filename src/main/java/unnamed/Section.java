/*
 * One entry of a pak table: a name in a fixed 30-char buffer and the section's size in bytes.
 */
package unnamed;

public final class Section {
    private char[] name;
    private long size;

    public Section() {
        // The buffer starts zero-filled, so unused tail chars are '\0', which trim removes.
        this.name = new char[30];
        this.size = 0L;
    }

    public final char[] getName() {
        return this.name;
    }

    /**
     * Copies over the start of the existing buffer and leaves later chars unchanged; an array over
     * 30 chars throws ArrayIndexOutOfBoundsException.
     */
    public final void setName(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            this.name[i] = array[i];
        }
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(final long size) {
        this.size = size;
    }

    public final String toString() {
        return "\t\ufffd\u013c\ufffd\ufffd\ufffd:" +
                new String(this.name)
                        .trim() +
                "\t\ufffd\u013c\ufffd\ufffd\ufffd\u0421:" +
                this.size;
    }
}
