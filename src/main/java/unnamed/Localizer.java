/*
 * Loads the language list and one string table once, at class initialization. languages.txt holds
 * code=name lines; lines starting with # and lines that don't split into exactly two parts on '='
 * are skipped. keys gets the codes and values gets the names, both in file order. Only the first
 * valid language has its text file parsed into strings; later entries are listed but not loaded.
 */
package unnamed;

public final class Localizer {
    public static String resourceRoot;

    private static String currentLanguage;
    private static ImageList values;
    private static ImageList keys;
    private static Dictionary strings;

    static {
        Localizer.resourceRoot = "/project/resources/";
        Localizer.currentLanguage = null;
        Localizer.values = new ImageList();
        Localizer.keys = new ImageList();
        Localizer.strings = new Dictionary();
        final String[] lines = StringUtil.readLines(Localizer.resourceRoot + "languages.txt");
        for (int i = 0; i < lines.length; ++i) {
            final String line = lines[i].trim();
            if (!line.startsWith("#")) {
                final String[] parts = StringUtil.split(line, '=');
                if (parts.length == 2) {
                    // the first listed language is loaded as the current one
                    if (Localizer.currentLanguage == null) {
                        Localizer.currentLanguage = parts[0].trim();
                        Localizer.strings = StringUtil.toDictionary(StringUtil.readLines(Localizer.resourceRoot
                                + "text."
                                + Localizer.currentLanguage));
                    }
                    Localizer.keys.add(parts[0].trim());
                    Localizer.values.add(parts[1].trim());
                }
            }
        }
    }

    /**
     * Returns the translation for the key, or an empty string when the key is missing.
     */
    public static String getString(final String s) {
        return (Localizer.strings.get(s) != null) ? Localizer.strings.get(s).toString() : "";
    }
}
