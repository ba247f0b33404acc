package unnamed;

/**
 * The owner passed to the constructor is not stored; every field starts out null.
 */
final class Metadata {
    public String type;
    public String value;
    public String label;
    public String key;

    Metadata(final MetadataOwner owner) {
    }
}
