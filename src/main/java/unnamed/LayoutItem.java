package unnamed;

import javax.microedition.lcdui.Font;

/**
 * One laid-out line of a PageScreen: its text or picture tag, type (1 italic, 2 bold, 3 plain
 * text, 4 picture, 5 ad), height, font, centring and the page it falls on.
 */
final class LayoutItem {
    String text;
    int type;
    int height;
    Font font;
    boolean centered;
    /**
     * Neither constructor sets page, so a line counts as on page 0 until the layout assigns its
     * page.
     */
    int page;

    LayoutItem(final PageScreen screen, final String text, final int type, final int height, final Font font) {
        this(screen, text, type, height, font, false);
    }

    LayoutItem(final PageScreen screen, final String text, final int type, final int height, final Font font, final boolean centered) {
        this.text = text;
        this.type = type;
        this.height = height;
        this.font = font;
        this.centered = centered;
    }
}
