/*
 * Holds the header fields of a book: a six-character signature, a version, a table entry count, a
 * cipher action byte, a cipher value byte and a 32-character unique id. The array setters copy
 * contents into fixed buffers, and toString joins every field into one tab-separated line.
 */
package unnamed;

public final class BookHeader {

        private long tableEntries;
        private char[] signature = new char[6];
        private int version = 0;

        private byte cipherAction = 0;
        private byte cipherValue = 0;
        private char[] uniqueId = new char[32];

        public BookHeader() {}

        public final byte getCipherValue() {
            return cipherValue;
        }

        public final void setCipherValue(byte cipherValue) {
            this.cipherValue = cipherValue;
        }

        public final long getTableEntries() {
            return tableEntries;
        }

        public final void setTableEntries(long tableEntries) {
            this.tableEntries = tableEntries;
        }

        public final void setUniqueId(char[] uniqueId) {
            // Copies exactly 32 chars into the existing buffer, so an argument shorter than 32
            // throws ArrayIndexOutOfBoundsException; setSignature does the same with 6 chars.
            for (int i = 0; i < 32; i++)
                this.uniqueId[i] = uniqueId[i];
        }

        public final void setVersion(int version) {
            this.version = version;
        }

        public final byte getCipherAction() {
            return cipherAction;
        }

        public final void setCipherAction(byte cipherAction) {
            this.cipherAction = cipherAction;
        }

        public final void setSignature(char[] signature) {
            for (int i = 0; i < 6; i++)
                this.signature[i] = signature[i];
        }

        public final String toString() {


        String result = "";

        // trim drops leading and trailing chars up to space, including NUL padding left in unused
        // signature or id slots.
        result += "\t Signature:" + new String(signature).trim();
        result += "\t Version:" + version;
        result += "\t TableEntries:" + tableEntries;
        result += "\t CipherAction:" + cipherAction;
        result += "\t CipherValue:" + cipherValue;
        result += "\t UniqueID:" + new String(uniqueId).trim();

        return result;
    }

    
}
