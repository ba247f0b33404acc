/*
 * Reads a packed book from one data stream: a fixed header, then a table of named section entries,
 * then each section's bytes, shifted back by the header's cipher settings. Each method consumes
 * bytes from the stream, so calls must follow that layout in order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class PakReader {
	/**
	 * readChar takes two bytes per char, so 6 chars use 12 bytes of the stream.
	 */
	private static char[] readChars(final DataInputStream dataInputStream, final int n) throws IOException {
		final char[] array = new char[n];
		for (int i = 0; i < n; ++i) {
			array[i] = dataInputStream.readChar();
		}
		return array;
	}
	
	public final BookHeader readHeader(final DataInputStream dataInputStream) throws IOException {
		final BookHeader bookHeader = new BookHeader();
		bookHeader.setSignature(readChars(dataInputStream, 6));
		bookHeader.setVersion(dataInputStream.readInt());
		bookHeader.setTableEntries(dataInputStream.readLong());
		bookHeader.setCipherAction(dataInputStream.readByte());
		bookHeader.setCipherValue(dataInputStream.readByte());
		bookHeader.setUniqueId(readChars(dataInputStream, 32));
		// A trailing long is read and dropped before the entry table.
		dataInputStream.readLong();
		return bookHeader;
	}

	public final Section[] readEntries(final DataInputStream dataInputStream, final int n) throws IOException {
		final Section[] array = new Section[n];
		for (int i = 0; i < n; ++i) {
			final Section section = new Section();
			section.setName(readChars(dataInputStream, 30));
			section.setSize(dataInputStream.readLong());
			// Each entry takes 30 chars, a size and an ignored long: 60 + 8 + 8 = 76 bytes.
			dataInputStream.readLong();
			array[i] = section;
		}
		return array;
	}

	public final byte[] readFile(final DataInputStream dataInputStream, final BookHeader bookHeader, final Section section) throws IOException {
		final byte[] array = new byte[(int)section.getSize()];
		int read;
		int n = read = 0;
		// The loop ends at end of stream or on a zero-length read; a short file is logged, and its
		// unread tail stays zero but is still decrypted.
		while (read < array.length && (n = dataInputStream.read(array, read, array.length - read)) > 0) {
			read += n;
		}
		if (read < array.length) {
			System.out.println("PakUtil.readFileFromPak : pos = " + read + " fileLength = " + array.length);
		}
		decrypt(array, array.length, bookHeader);
		return array;
	}
	
	// Undoes the per-byte shift that the header's mode and key describe.
	private static void decrypt(final byte[] array, final int n, final BookHeader bookHeader) {
		for (int i = 0; i < n; ++i) {
			// Modes other than 0 and 1 leave the bytes unchanged, and byte arithmetic wraps modulo
			// 256.
			switch (bookHeader.getCipherAction()) {
			case 0:
				array[i] -= bookHeader.getCipherValue();
				break;
			case 1:
				array[i] += bookHeader.getCipherValue();
				break;
			}
		}
	}
}
