package unnamed;

/**
 * Geometry of a list's scroll bar: its box, the first visible row, the rows that don't fit and the
 * thumb length.
 */
public final class ScrollBar {
    public int x;
    public int y;
    public int width;
    public int height;
    public int offset;
    /**
     * Kept so that the selected row lies between first and first + visible rows - 1.
     */
    public int first;
    public int range;
    public int thumbLength;
}
