/*
 * Loads a packed book resource and serves its sections by content index. open reads the header,
 * the entry table and section 0, decodes that section as UTF-8 text and takes the title from its
 * second line, then marks a cover when section 1's name starts with "cover.". Later reads never
 * seek: getContentFromIndex and openSection reopen the resource, parse the header and entries
 * again, and skip the sizes of every earlier section, so the table read by open must match the
 * resource. Content index i maps to section i+2 with a cover and i+1 without, so index -1 reaches
 * the cover.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Book {
    PakReader reader;
    BookHeader header;
    Section[] sections;
    private String text;
    private String title;
    private String source;
    private boolean streamOpened;
    InputStream cachedStream;
    // content sections start after the index section and the optional cover section
    private boolean hasCover = true;

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns null when the resource can't be opened or any parse step throws, and the stream is
     * closed in both cases. A resource with fewer than two entries throws at sections[1] and so
     * also yields null.
     */
    public static Book open(final String source) {
        Book book = new Book();
        book.streamOpened = false;
        book.source = source;
        DataInputStream dataInputStream = null;
        try {
            final InputStream in = ResourceLoader.openResource(source);
            if (in == null) {
                return null;
            }
            dataInputStream = new DataInputStream(in);
            book.reader = new PakReader();
            book.header = book.reader.readHeader(dataInputStream);
            book.sections = book.reader.readEntries(dataInputStream, (int) book.header.getTableEntries());
            final byte[] file = book.reader.readFile(dataInputStream, book.header, book.sections[0]);
            book.text = new String(file, "UTF-8");
            // Strips a leading byte-order mark, but a text made only of the mark is kept, because
            // the length must exceed 1.
            if (book.text.length() > 1 && book.text.charAt(0) == '\ufeff') {
                book.text = book.text.substring(1);
            }

            final String[] lines = StringUtil.splitLines(book.text);
            // For example, lines {"1", "My Book"} give the title "My Book", and a one-line text
            // gives an empty title.
            book.title = ((lines.length > 1) ? lines[1] : "");
            // The name is a fixed char buffer, so the test runs on the padded string; "Cover.jpg"
            // matches after lowercasing because only the prefix is checked.
            book.hasCover = new String(book.sections[1].getName()).toLowerCase().startsWith("cover.");
        } catch (Exception ex) {
            Log.error("Book.fromUrl", ex);
            book = null;
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException ex) {
                }
            }
        }
        return book;
    }

    /**
     * When the content can't be read, building the String from null throws; the exception is
     * caught here and null is returned.
     */
    public final String getStringFromIndex(final int n) {
        final byte[] contentFromIndex = this.getContentFromIndex(n);
        try {
            String s = new String(contentFromIndex, "UTF-8");
            if (s.length() > 1 && s.charAt(0) == '\ufeff') {
                s = s.substring(1);
            }
            return s;
        } catch (Exception ex) {
            Log.error("Book.getStringFromIndex.2", ex);
            return null;
        }
    }

    /**
     * Searches content sections only and returns the content index, not the section index: with a
     * cover, a match at sections[5] returns 3. trim also drops the '\0' padding of the 30-char
     * name buffer. Returns -1 when nothing matches.
     */
    public final int findIndex(final String s) {
        final String lowerCase = s.trim().toLowerCase();
        for (int i = 0; i < this.sections.length - (hasCover ? 2 : 1); ++i) {
            if (lowerCase.equals(new String(this.sections[i + (hasCover ? 2 : 1)].getName()).trim().toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    public final void close() {
    }

    /**
     * With no cached stream, a fresh one is opened from source and may be null. A cached stream is
     * rewound with reset, which needs a mark set on it beforehand. Returns null on IOException.
     */
    public final synchronized InputStream openInputStream() {
        try {
            InputStream stream;
            if (this.cachedStream == null) {
                stream = ResourceLoader.openResource(this.source);
            } else {
                stream = this.cachedStream;
                stream.reset();
            }
            return stream;
        } catch (IOException ex) {
            Log.error("Book.openInputStream(" + this.source + ")", ex);
            return null;
        }
    }

    /**
     * Builds a stream placed at the first byte of section n plus the cover offset. It parses the
     * header and entries again to move past the table, skips every earlier section, sets limit to
     * the section size and takes the cipher key from the header. Returns null on any failure.
     */
    private PageStream openSection(final int n) {
        try {
            final PageStream pageStream = new PageStream(this, n + (hasCover ? 2 : 1));
            System.out.println("no :" + pageStream.id);
            pageStream.position = 0;
            if (pageStream.baseStream != null) {
                pageStream.close();
            }
            pageStream.baseStream = pageStream.owner.openInputStream();
            pageStream.source = new DataInputStream(pageStream.baseStream);
            try {
                pageStream.owner.reader.readHeader(pageStream.source);
                pageStream.owner.reader.readEntries(pageStream.source, (int) pageStream.owner.header.getTableEntries());
                for (int i = 0; i <= pageStream.id - 1; ++i) {
                    pageStream.source.skipBytes((int) pageStream.owner.sections[i].getSize());
                }
                pageStream.limit = (int) pageStream.owner.sections[pageStream.id].getSize();
                pageStream.key = pageStream.owner.header.getCipherValue();
                // a key mode of zero means the key is used negated
                if (pageStream.owner.header.getCipherAction() == 0) {
                    pageStream.key = (byte) -pageStream.key;
                }
                return pageStream;
            } catch (Exception ex) {
                if (pageStream.baseStream != null) pageStream.close();
                // Rethrown as IOException so the outer handler logs it and returns null.
                throw new IOException(ex.getMessage());
            }
        } catch (Exception ex2) {
            Log.error("Book.getInputStreamFromIndex", ex2);
            return null;
        }
    }

    /**
     * Returns the bytes that readFile gives for section index plus the offset, or null on failure.
     * With a cover, index 0 skips sections 0 and 1 and reads sections[2].
     */
    private byte[] getContentFromIndex(final int index) {
        byte[] file;
        InputStream inputStream = null;
        try {
            final DataInputStream dataInputStream = new DataInputStream(inputStream = this.openInputStream());
            this.reader.readHeader(dataInputStream);
            this.reader.readEntries(dataInputStream, (int) this.header.getTableEntries());
            int n = index;
            n += (hasCover ? 2 : 1);
            for (int i = 0; i <= n - 1; ++i) {
                dataInputStream.skipBytes((int) this.sections[i].getSize());
            }
            file = this.reader.readFile(dataInputStream, this.header, this.sections[n]);
        } catch (Exception ex) {
            Log.error("Book.getContentFromIndex", ex);
            file = null;
        } finally {
            // nothing keeps the stream for reuse, so it is always closed
            try { if (inputStream != null) inputStream.close(); } catch (IOException ex) {}
        }
        return file;
    }

    public final Image getCoverImage() {
        if (this.hasCover) {
            // -1 plus the cover offset of 2 selects section 1.
            return loadImage(-1);
        }
        return null;
    }

    public final String[] getLines() {

        System.out.println(this.text);
        return StringUtil.splitLines(this.text);
    }

    /**
     * Reads the whole section into one array sized by available(). If openSection returned null,
     * the call to available() throws, the error is logged, and null is returned, as it is when
     * decoding fails.
     */
    public final Image loadImage(final int n) {
        final PageStream stream = this.openSection(n);
        Image image = null;
        try {
            final byte[] b = new byte[stream.available()];
            stream.read(b);
            image = Image.createImage(b, 0, b.length);
        } catch (Exception ex) {
            Log.error("Book.getRawImageFromIndex", ex);
        }
        System.gc();
        return image;
    }
}
