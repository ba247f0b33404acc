/*
 * Shows a multi-line message one line at a time in a clipped box, scrolling each line sideways.
 * Each advance call moves the text left by scrollStep pixels until it has passed the box, then
 * switches to the next line, wrapping back to the first. paint draws the current line at originX
 * minus scrollOffset, either itself or through the TextDrawer when one is set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingText {
	private Font font;
	private int color;
	private int scrollStep;
	private String[] lines; // message text
	private int scrollOffset;
	private String currentLine;
	private int lineIndex;
	private int lineWidth;
	private int originX;
	private int originY;
	private int boxWidth;
	private int boxHeight;
	private TextDrawer customDrawer;

	public ScrollingText(String line, final int originX, final int originY, final int boxWidth, final int boxHeight, final Font font, final int color) {
		this.font = Font.getDefaultFont();
		this.color = 0;
		this.scrollStep = 2;
		this.customDrawer = null;
		// Null text becomes empty, a null font becomes the small proportional system font, and a
		// negative boxWidth takes the width of the whole text; the box is one font line high.
		if (line == null) {
			line = "";
		}
		Font textFont;
		if ((textFont = font) == null) {
			textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		int defaultWidth = boxWidth;
		if (boxWidth < 0) {
			defaultWidth = textFont.stringWidth(line);
		}
		this.font = textFont;
		this.originX = originX;
		this.originY = originY;
		this.boxWidth = defaultWidth;
		this.boxHeight = textFont.getHeight();
		this.color = color;
		this.lines = StringUtil.split(line, '\n');
		this.currentLine = this.lines[0];
		this.lineWidth = this.font.stringWidth(this.currentLine);
		// Centers the first line: a 100-pixel box and a 60-pixel line give -20, so the line is
		// drawn at originX + 20.
		this.scrollOffset = -(this.boxWidth - this.lineWidth) / 2;
	}

	public final void setCustomDrawer(final TextDrawer customDrawer) {
		this.customDrawer = customDrawer;
	}

	public final void advance() {
		if (this.scrollOffset < this.lineWidth) {
			this.scrollOffset += this.scrollStep;
			return;
		}
		// The next line starts at -boxWidth, just past the box's right edge.
		this.scrollOffset = -this.boxWidth;
		if (++this.lineIndex >= this.lines.length) {
			this.lineIndex = 0;
		}
		this.currentLine = this.lines[this.lineIndex];
		this.lineWidth = this.font.stringWidth(this.currentLine);
	}

	public final void paint(final Graphics graphics) {
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipHeight = graphics.getClipHeight();
		final int clipWidth = graphics.getClipWidth();
		// clipRect intersects with the caller's clip, which setClip restores afterwards.
		graphics.clipRect(this.originX, this.originY, this.boxWidth, this.boxHeight);
		if (this.customDrawer == null) {
			graphics.setColor(this.color);
			final Font font = graphics.getFont();
			graphics.setFont(this.font);
			graphics.drawString(this.currentLine, this.originX - this.scrollOffset, this.originY, Graphics.LEFT | Graphics.TOP);
			graphics.setFont(font);
		}
		else {
			this.customDrawer.draw(graphics, this.currentLine, this.originX - this.scrollOffset, this.originY);
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
