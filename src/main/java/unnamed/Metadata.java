/*
 * Plain holder of four public string fields, all left null by the constructor.
 */
package unnamed;

final class Metadata {
    public String title;
    public String prefix;
    public String options;
    public String body;

    Metadata(final MetadataOwner owner) {
    }
}
