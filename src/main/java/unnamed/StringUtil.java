package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * String helpers for CLDC: splitting, resource lines, key=value tables, replacing and word wrap.
 */
public final class StringUtil {
    private static Font sharedFont;

    /** Splits at every separator; always returns at least one part. */
    public static String[] split(final String text, final char separator) {
        // Examples: "a,,b" with ',' gives ["a", "", "b"], and "" gives [""].
        final Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + 1;
        }
        parts.addElement(text.substring(start));
        final String[] array = new String[parts.size()];
        parts.copyInto(array);
        return array;
    }

    /** Splits at '\n' and drops every '\r'. */
    public static String[] splitLines(final String text) {
        // A lone '\r' is removed rather than treated as a line break, so "a\rb" becomes the single
        // line "ab".
        return split(replace(text, "\r", ""), '\n');
    }

    /** Returns the UTF-8 lines of a resource, or none when it is missing. */
    public static String[] readLines(final String path) {
        final InputStream in = ResourceLoader.openResource(path);
        if (in == null) {
            return new String[0];
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[512];
            int n;
            // read returns -1 at the end of the stream; it returns 0 only for an empty buffer,
            // which this 512-byte buffer never is.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return splitLines(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException ex) {
            Log.error("StringUtil.readLines(" + path + ")", ex);
            // A read failure gives the same empty result as a missing resource, so callers cannot
            // tell them apart.
            return new String[0];
        }
    }

    /** Puts each "key=value" line into a Dictionary, split at the first '='. */
    public static Dictionary toDictionary(final String[] lines) {
        final Dictionary dictionary = new Dictionary();
        for (int i = 0; i < lines.length; i++) {
            final int index = lines[i].indexOf('=');
            // index > 0 skips lines that have no '=' and lines that start with '=', so a key is
            // never empty.
            if (index > 0) {
                // Both sides are trimmed, so "a = b " stores "a" mapped to "b". A later line with
                // an equal key replaces the earlier value.
                dictionary.put(lines[i].substring(0, index).trim(), lines[i].substring(index + 1).trim());
            }
        }
        return dictionary;
    }

    /** Replaces every occurrence of from with to. */
    public static String replace(final String text, final String from, final String to) {
        final StringBuffer result = new StringBuffer();
        int start = 0;
        int index;
        while ((index = text.indexOf(from, start)) != -1) {
            result.append(text.substring(start, index)).append(to);
            start = index + from.length();
        }
        return result.append(text.substring(start)).toString();
    }

    /** Sets the font that wrap measures with while it is set; null goes back to wrap's own font. */
    public static void setFont(final Font font) {
        sharedFont = font;
    }

    /**
     * Breaks the text at '\n', then at spaces so each line fits: the first line in firstWidth, the
     * others in width. A line always holds at least one word.
     */
    public static String[] wrap(final String text, final Font font, final int firstWidth, final int width, final Object unused) {
        // The shared font overrides the font argument for every call until setFont(null) is
        // called.
        final Font measure = sharedFont != null ? sharedFont : font;
        final Vector lines = new Vector();
        final String[] paragraphs = split(text, '\n');
        for (int i = 0; i < paragraphs.length; i++) {
            final String[] words = split(paragraphs[i], ' ');
            // split always returns at least one part, so an empty paragraph still adds one empty
            // line.
            String line = words[0];
            for (int j = 1; j < words.length; j++) {
                final String longer = line + " " + words[j];
                // firstWidth applies only until a line has been added, so later paragraphs use
                // width. A single word wider than the limit stays whole on its own line.
                if (measure.stringWidth(longer) > (lines.size() == 0 ? firstWidth : width)) {
                    lines.addElement(line);
                    line = words[j];
                } else {
                    line = longer;
                }
            }
            lines.addElement(line);
        }
        final String[] array = new String[lines.size()];
        lines.copyInto(array);
        return array;
    }
}
