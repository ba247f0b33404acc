/*
 * Input stream over a window of an underlying DataInputStream: it yields at most limit - position
 * bytes and adds key to each byte modulo 256. position, limit, source, key and baseStream are
 * package fields set outside this class, and close closes baseStream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PageStream extends InputStream {

    int position;
    int limit;
    Book owner;
    int id;

    InputStream baseStream = null;
    DataInputStream source;
    byte key;

    public PageStream(Book owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    public final int read() throws IOException {
        if (position < limit) {
            position++;

            // the key is added as in the array read
            int b = source.read();
            // Example: byte 250 with key 10 gives (250 + 10) & 0xff = 4. End of stream (-1) passes
            // through unchanged.
            return b < 0 ? b : (b + key) & 0xff;
        }

        return -1;
    }

    public final int available() {
        return limit - position;
    }

    public final boolean markSupported() {
        return false;
    }

    public final int read(byte b[], int off, int len) throws IOException {
        if (len <= 0) {
            return 0;
        }

        int available;

        if ((available = available()) <= 0) {
            return -1;
        }

        // Reads are cut at the window end, so bytes past limit in the source are never returned.
        if (available < len) {
            len = available;
        }

        // read data
        int count = source.read(b, off, len);

        // A count of -1 leaves position unchanged and makes the loop below run zero times. The
        // byte addition wraps the same way as in read().
        position += Math.max(count, 0);
        int offlen = off + count;
        for (int i = off; i < offlen; i++)
            b[i] += key;
        return count;
    }

    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public final long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }

        // Skipping at or past the window end throws instead of returning 0.
        if ((position < 0) || (position >= limit)) {
            throw new IOException();
        }

        long count = source.skip(Math.min(n, limit - position));
        position += (int) count;

        return count;
    }

    public final void close() throws IOException {
        super.close();
        baseStream.close();
    }

}
