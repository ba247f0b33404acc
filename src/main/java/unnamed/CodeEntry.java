/*
 * Pairs an integer code with a name key, splits the code into bytes and resolves the name through
 * Localizer.
 */
package unnamed;

public final class CodeEntry {
    /**
     * -1 marks an entry built from a name alone.
     */
    private int code = -1;
    private String name;

    public CodeEntry(final String str) {
        this.name = str;
    }

    public CodeEntry(final int code, final String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getLowByte() {
        return this.code & 0xFF;
    }

    public final int getHighByte() {
        // Arithmetic shift: code 0x1234 gives 0x12, and -1 gives -1.
        return this.code >> 8;
    }

    public final String getLocalizedName() {
        final String localized = Localizer.getString(name);
        // getString returns an empty string when no translation exists, so the raw name is used
        // instead.
        return (localized.length() == 0) ? name : localized;
    }

    public final boolean equalsName(final String str) {
        return str.equals(this.name);
    }
}
