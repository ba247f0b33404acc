package unnamed;

/**
 * Marks the form that builds Metadata entries.
 */
interface MetadataOwner {
}
