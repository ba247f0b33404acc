package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with a one-pixel outline. It leaves the Graphics colour set to the text colour.
 */
public final class TextDrawer {

    private int shadowColor;
    private int textColor;

    /**
     * Creates a new instance drawing white text with a blue outline
     */
    public TextDrawer() {
        // Default colours are white text (0xffffff) and outline 0xff, which is pure blue in RGB.
        this(0xffffff, 0xff);
    }

    /**
     * Colours are 0xRRGGBB values passed to Graphics.setColor. The shadow colour is painted first,
     * then the text colour over it.
     */
    public TextDrawer(int textColor, int shadowColor) {
        this.textColor = textColor;
        this.shadowColor = shadowColor;
    }

    /**
     * Internal method to draw a string with a shadow outline
     * 
     * @param g
     *            GraphicsContext to paint into
     * @param txt
     *            text to draw
     * @param x
     *            horizontal position
     * @param y
     *            vertical position
     */
    public final void draw(Graphics g, String txt, int x, int y) {
        // The outline is four diagonal copies offset by 1 pixel in the shadow colour. They are
        // drawn before the text so the text ends on top. The anchor is top-left.
        g.setColor(shadowColor);
        g.drawString(txt, x - 1, y - 1, Graphics.LEFT | Graphics.TOP);
        g.drawString(txt, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
        g.drawString(txt, x - 1, y + 1, Graphics.LEFT | Graphics.TOP);
        g.drawString(txt, x + 1, y - 1, Graphics.LEFT | Graphics.TOP);
        g.setColor(textColor);
        g.drawString(txt, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
