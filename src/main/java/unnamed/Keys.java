package unnamed;

/**
 * Key codes that MainCanvas.mapKeyCode returns; valued as the device's own codes, since an
 * unmatched code is handed on unchanged.
 */
public final class Keys {
    /**
     * The tests pass these values straight to MainCanvas.keyPressed, so changing one changes which
     * key they press.
     */
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int CLEAR = -8;
}
