package com.melvezo.browser;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Keys;
import unnamed.ScrollBar;
import unnamed.ScrollingText;

public class ScrollableListForm extends Form2 {

	private Vector items = new Vector();
	
	private int selectedIndex = 0;

	public final void updateScrollBar() {
		ScrollBar bar = new ScrollBar();
		bar.x = getWidth() - 5;
		bar.y = getHeaderHeight();
		bar.height = getMenuBarTop() - bar.y;
		bar.width = 5;
		bar.offset = 0;
		bar.first = 0;
		// Count of items that do not fit in the visible height, e.g. 20 items, 100px bar and 20px
		// lines give 20 - 1 - 5 = 14. A zero result is raised to 1.
		bar.range = items.size() - 1 - bar.height / getLineHeight();
		if (bar.range == 0) {
			bar.range = 1;
		}
		// Full list height. When it fits inside the bar height, scrollBar is set to null, and
		// callers treat null as "no scrolling, first row is 0".
		int totalHeight = getLineHeight() * items.size();
		// no scroll bar when all items fit
		if (bar.height >= totalHeight) {
			scrollBar = null;
			return;
		}
		// Thumb length scales with the visible share. For example, a 100px bar over a 400px list
		// gives a 25px thumb.
		bar.thumbLength = bar.height * bar.height / totalHeight;
		scrollBar = bar;
	}

	private static int getLineHeight() {
		// Each row is the default font height plus padding above and below, so with a 14px font a
		// row is 18px.
		return Font.getDefaultFont().getHeight() + (2 * padding);
	}

	public ScrollableListForm(MobileBrowser browser) {
		super(browser);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Moves the selection to newIndex, wrapping in both directions. It then scrolls the bar so the
	 * selected row is visible and rebuilds the marquee widget for a label that is too wide.
	 */
	public final void selectItem(int newIndex) {
		if (items.size() == 0) {
			clearWidgets();
			return;
		}
		// Adding size before the modulo maps -1 to the last item. This only works for indexes no
		// lower than -size.
		this.selectedIndex = (newIndex+items.size()) % items.size();

		// adjust scrollbar
		if (scrollBar != null) {
			int index = this.selectedIndex;
			int first = scrollBar.first;
			// If the selection is above the window, the window is anchored at the selection.
			if (index < first) {
				scrollBar.first = index;
			} else {
				// Otherwise first is advanced one row at a time until the selection falls inside
				// the rows that fit between the header and the menu bar.
				while (true) {
					// check whether the selected item is visible
					int first2 = scrollBar.first;
					int last = first2;
					int totalHeight = 0;
					int lineHeight = getLineHeight();
					// Counts the rows that fit fully. last stops before the first row whose bottom
					// would pass the menu bar top.
					do {
						totalHeight += lineHeight;
						if (totalHeight > getMenuBarTop() - getHeaderHeight())
							break;
						last++;
					} while (last < items.size());
					if (index < first2 || index >= last) {
						scrollBar.first++;
					} else {
						break;
					}
				}
			}
		}
		clearWidgets();
		int top = getHeaderHeight()
				+ getLineHeight()
				* (this.selectedIndex - (scrollBar == null ? 0 : scrollBar.first));
		int lineHeight = getLineHeight();
		int textWidth = Font.getDefaultFont().stringWidth(getItem(this.selectedIndex));
		// Width available to the label after the scroll bar column and the square icon, which is
		// lineHeight wide.
		int availableWidth = getScreenWidth()
				- (scrollBar == null ? 0 : 5) - lineHeight;
		// Only labels wider than the available width get a ScrollingText. paintItemText skips the
		// static text while a widget exists.
		if (textWidth > availableWidth)
		{
			ScrollingText tx = new ScrollingText(getItem(this.selectedIndex),
					lineHeight, top + 1, availableWidth, -1, Font
							.getDefaultFont(), Form2.selectedTextColor);

			addWidget(tx);
		}
	}

	public final void addItem(String item) {
		items.addElement(item);
	}

	private String getItem(int index) {
		return items.elementAt(index).toString();
	}

	public final void clearItems() {
		// Resets the index to -1 so no row is highlighted until selectItem picks one.
		selectedIndex = -1;
		items.removeAllElements();
	}

	public int getHeaderHeight() {
		return 0;
	}

	public void paintHeader(Graphics g, int x, int y) {
	}

	public final int getItemCount() {
		return items.size();
	}

	/**
	 * UP and DOWN wrap around the list. FIRE is consumed here without any action, and other keys
	 * go to Form2.
	 */
	public boolean onCustomKey(int key) {

		if (key == Keys.UP)
		{
			this.selectItem(this.selectedIndex - 1);
			this.repaint();

		} else if (key == Keys.DOWN) {
			this.selectItem(this.selectedIndex + 1);
			this.repaint();
		} else if (key == Keys.FIRE)
		{
			return true;
		} else {
			return super.onCustomKey(key);
		}
		return true;
	}

	public final void paint(Graphics g) {
		if (!isMenuOpen()) {
			// draw background
			g.setColor(0xffffff);
			g.fillRect(0, 0, getCanvasWidth(),getCanvasHeight());

			int top = 0;
			int row = scrollBar == null ? 0 : scrollBar.first;
			int lineHeight = getLineHeight();
			int availableWidth = getScreenWidth();
			int headerHeight = getHeaderHeight();
			if (headerHeight > 0) {
				paintHeader(g, 0, top);
				top += headerHeight;
			}
			// draw clipped items
			int c_clipX = g.getClipX();
			int c_clipY = g.getClipY();
			int c_clipWidth = g.getClipWidth();
			int c_clipHeight = g.getClipHeight();
			// Clips rows to the area between the header and the menu bar, so rows past the bottom
			// are cut off rather than skipped. The caller's clip is restored afterwards.
			g.setClip(0, top, getScreenWidth(), getMenuBarTop() - top);
			while (row < items.size()) {
				boolean selected = (row == this.selectedIndex);
				paintItem(g, 0, top,
						availableWidth - (scrollBar == null ? 0 : scrollBar.width),
						lineHeight, row, selected);
				row++;
				top += lineHeight;
			}

			// draw scrollbars
			drawScrollBar(g);
			g.setClip(c_clipX, c_clipY, c_clipWidth, c_clipHeight);
		}
	}

	private void paintItem(Graphics g, int x, int y, int width, int height, int index, boolean selected) {
		int color = g.getColor();
		paintItemIcon(g, x, y, height, selected);
		paintItemText(g, x + height, y, width - height, height, index, selected);
		// separator line below the item
		g.setColor(0xffffff);
		g.drawLine(x, y + height - 1, width + x, y + height - 1);
		g.setColor(color);
	}

	private void paintItemIcon(Graphics g, int x, int y, int size, boolean selected) {
		int color = g.getColor();
		g.setColor(selected ? Form2.selectedBgColor & 0xcccccc : Form2.bgColor & 0xcccccc);
		g.fillRect(x, y, size, size);
		g.setColor(selected ? 0xffffff : 0xcccccc);
		g.setColor(color);
	}

	private void paintItemText(Graphics g, int x, int y, int width, int height, int index, boolean selected) {
		int color = g.getColor();
		g.setColor(selected ? Form2.selectedBgColor : Form2.bgColor);
		g.fillRect(x, y, width, height);
		// the selected item's text is only drawn here while no widget is active
		if (!selected || selected && getWidgetCount() == 0) {
			g.setColor(selected ? Form2.selectedTextColor : Form2.textColor);
			g.drawString(getItem(index), x + padding, y + padding, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(color);
	}

	public final void paintOverlay(Graphics g) {
		paintBars(g);
		super.paintOverlay(g);
		if (isUpdating())
			paintWidgets(g);
	}
}
