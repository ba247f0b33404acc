/*
 * Provides a base screen that draws a bottom soft-key bar, a popup menu, a modal message dialog
 * with an icon, a scroll bar and a list of scrolling-text widgets. Every menu item lives in one
 * flat list, and the high byte of an item's code names its group: group 0 is the top level, and an
 * entry's own code is the group of its sub-menu. Soft keys, taps on the bar and other keys first
 * go to an open dialog, then to the open menu, and otherwise pop the form off the browser's stack.
 * The static initializer must load the menu bar image first, because getMenuBarTop and the menu
 * animation read its height. Every repaint goes through the browser's synchronous refresh.
 */
package com.melvezo.browser;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CodeEntry;
import unnamed.DialogListener;
import unnamed.ImageList;
import unnamed.ImageUtil;
import unnamed.Keys;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.ScrollBar;
import unnamed.ScrollingText;
import unnamed.StringUtil;

/**	Base screen with a soft-key bar, a popup menu, message dialogs and widgets.
*/
public class Form2
{

	protected static int padding = 2;
	/**
	 * Height of the filled bar in drawMenuBar, while getMenuBarTop measures from the menu bar
	 * image height, so the two can differ.
	 */
	private static int barHeight = 20;

	private static int backgroundScale = 40;
	public static int barColor = 0x000000, barTextColor = 0xffffff;

	/** Palette of the popup menu. */
	public static int bgColor = 0xdbdbdb, textColor = 0x000000, selectedBgColor = 0xbff15a, selectedTextColor = 0x000000;

	protected static Image infoIcon;
	private static Image errorIcon, warnIcon, questionIcon, menuBarImage, backgroundImage;
	/**
	 * Alpha ramp for the dialog header, built once by drawDialog at the width of the first dialog
	 * shown, then shared by all forms.
	 */
	private static int[] gradient = null;
	/**
	 * Direction codes accepted by drawArrow.
	 */
	private static int TRIANGLE_RIGHT = 1, TRIANGLE_DOWN = 2, TRIANGLE_UP = 3, TRIANGLE_LEFT = 4;

	/**
	 * Every menu entry of every group, in insertion order; getMenuItemsByGroup selects one group
	 * from it.
	 */
	protected Vector menuItems = new Vector();
	protected CodeEntry optionsCommand;
	/**
	 * menuEntries holds the group currently on screen; primaryCommand and secondaryCommand label
	 * the soft keys while a dialog is shown.
	 */
	private CodeEntry exitCommand, cancelCommand, primaryCommand, secondaryCommand, menuEntries[];
	private boolean menuOpen = false, updating = false;
	/**
	 * Index into menuEntries, kept in range by scrollMenu's wrap-around.
	 */
	private int selectedMenuIndex = 0;

	protected MobileBrowser browser;

    protected ScrollBar scrollBar = null;

	private ImageList widgets = new ImageList();

	private int menuY = 0;

	/**
	 * 0 means no dialog; 2 warning, 3 error and 4 yes/no question pick their icons, and any other
	 * non-zero value uses the info icon.
	 */
	private int dialogType = 0;
	private String dialogTitle, dialogMessage;
	private DialogListener dialogListener;

	/**
	 * The bar image is enlarged when it is shorter than the default font; with a 60x12 image and a
	 * 16-pixel font, factor is (16 << 16) / 12 = 87381, giving 80 wide and 12 * 87381 >> 16 = 15
	 * high, since the shift truncates.
	 */
	static
	{
		menuBarImage = ImageUtil.load(Localizer.resourceRoot + "menubar.png");
		if (menuBarImage.getHeight() < Font.getDefaultFont().getHeight())
		{
			// 16.16 fixed point scale factor
			int factor = (Font.getDefaultFont().getHeight() << 16) / menuBarImage.getHeight();
			menuBarImage = ImageUtil.scale(menuBarImage, (menuBarImage.getWidth() * factor) >> 16, (menuBarImage.getHeight() * factor) >> 16, 1);
		}
		infoIcon = ImageUtil.load(Localizer.resourceRoot + "dt_info.png");
		errorIcon = ImageUtil.load(Localizer.resourceRoot + "dt_error.png");
		warnIcon = ImageUtil.load(Localizer.resourceRoot + "dt_warn.png");
		questionIcon = ImageUtil.load(Localizer.resourceRoot + "dt_question.png");
	} // initializer

	/**
	 * exitCommand is replaced in onShow, once the stack depth is known.
	 */
	public Form2(MobileBrowser parent)
	{
		browser = parent;
		optionsCommand = new CodeEntry("$options");
		exitCommand = new CodeEntry("$exit");
		cancelCommand = new CodeEntry("$cancel");
	} // constructor

	public final int getWidth()
	{
		return getCanvasWidth();
	}

	public final int getHeight()
	{
		return getCanvasHeight();
	}

	public final void repaint()
	{
		browser.refresh();
	}

	/**
	 * With a dialog open, the left key only closes it; otherwise it toggles the menu, and opening
	 * animates to entry 0 because setMenuOpen(true) resets the selection.
	 */
	protected void onLeftSoftKey()
	{
		if (isDialogShown())
		{
			// only a yes/no dialog reports the left key
			boolean positive = dialogType == 4;
			// Cleared before the listener runs, so a dialog the listener opens stays shown.
			dialogType = 0;
			if (positive && dialogListener != null) dialogListener.onDialogResult(2);
			repaint();
			return;
		}
		setMenuOpen(!menuOpen);
		// If group 0 is empty, setMenuOpen(true) leaves the menu closed and this takes the repaint
		// branch.
		if (menuOpen)
		{
			scrollMenu(selectedMenuIndex, true);
		} 
		else repaint();
	}

	/**
	 * Any dialog type reports 3 on the right key; with no dialog and no menu, the form is popped,
	 * and the browser exits when it was the last one.
	 */
	protected void onRightSoftKey()
	{
		if (isDialogShown())
		{
			dialogType = 0;
			if (dialogListener != null) dialogListener.onDialogResult(3);
			repaint();
			return;
		}
		if (menuOpen)
		{
			setMenuOpen(false);
			repaint();
		} 
		else browser.popForm();
	}

	/**
	 * Reached from onKeyPressed on FIRE for an entry with no sub-menu; this version only closes
	 * the menu.
	 */
	public void onMenuItemSelected(CodeEntry item)
	{
		setMenuOpen(false);
		repaint();
	}

	public boolean onCustomKey(int code)
	{
		return false;
	}

	public final MobileBrowser getBrowser()
	{
		return browser;
	}

	/**
	 * The right soft key reads Exit when this is the only form on the browser's stack and Back
	 * otherwise; the browser calls this on each push and pop.
	 */
	public void onShow()
	{
		exitCommand = new CodeEntry(browser.getFormCount() == 1 ? "$exit" : "$back");
		setMenuOpen(false);
		repaint();
	}

	public void onHide()
	{
	}

	public final boolean isUpdating()
	{
		return updating;
	}

	/**	Draws the scroll bar, if there is one.
	*/
	public final void drawScrollBar(Graphics g)
	{
		if (scrollBar == null) return;
		g.setColor(0xffcc33);
		g.fillRect(scrollBar.x, scrollBar.y, scrollBar.width, scrollBar.height);
		g.setColor(0xff9900);
		// Maps first 0..range onto the track minus the thumb; range must not be 0.
		int thumbY = scrollBar.y + (scrollBar.height - scrollBar.thumbLength) * scrollBar.first / scrollBar.range;
		g.fillRect(scrollBar.x, thumbY, scrollBar.width, scrollBar.thumbLength);
	}

	public void paint(Graphics g)
	{
		drawBars(g, null);
	}

	public final void paintBars(Graphics g)
	{
		drawBars(g, null);
	}

	private void drawMenuBar(Graphics g, String leftLabel, String rightLabel, String centerLabel)
	{
		int barTop = getCanvasHeight() - barHeight, textTop; Font font;
		g.setColor(barColor);
		g.fillRect(0, barTop, getCanvasWidth(), barHeight);
		font = g.getFont();
		// Text is centred from getMenuBarTop, the image-based top, not from barTop.
		textTop = getMenuBarTop() + (barHeight - font.getHeight()) / 2;
		g.setColor(barTextColor);
		g.drawString(leftLabel, padding, textTop, Graphics.LEFT | Graphics.TOP);
		g.drawString(rightLabel, getCanvasWidth() - font.stringWidth(rightLabel) - padding, textTop, Graphics.LEFT | Graphics.TOP);
		if (centerLabel != null)
		{
			g.drawString(centerLabel, (getCanvasWidth() - font.stringWidth(centerLabel)) / 2, getMenuBarTop() + (getCanvasHeight() - getMenuBarTop() - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
		} 
		else
		{
			// With no centre label, a grey divider at mid-width and a white line above the labels
			// are drawn instead; an empty string counts as a label and suppresses them.
			g.setColor(0xcccccc);
			g.drawLine(getCanvasWidth() / 2, textTop, getCanvasWidth() / 2, textTop + barHeight);
			g.setColor(0xffffff);
			g.drawLine(0, textTop - 1, 0 + getCanvasWidth(), textTop - 1);
		}
	}

	/**
	 * Labels follow state: dialog labels first, then a blank left and Cancel right while the menu
	 * is open, else Options and Exit or Back.
	 */
	public final void drawBars(Graphics g, String centerLabel)
	{
		if (isDialogShown()) drawMenuBar(g, primaryCommand.getLocalizedName(), secondaryCommand.getLocalizedName(), centerLabel);
		else if (menuOpen) drawMenuBar(g, "", cancelCommand.getLocalizedName(), "");
		else drawMenuBar(g, optionsCommand.getLocalizedName(), exitCommand.getLocalizedName(), centerLabel);
	}

	public final void clearMenuItems()
	{
		menuItems.removeAllElements();
	}

	/**	Adds a top-level menu item and returns its code.
	*/
	public final int addMenuItem(String label)
	{
		int i, c = 0;
		for (i = 0; i < menuItems.size(); i++)
		{
			CodeEntry entry = (CodeEntry) menuItems.elementAt(i);
			if (0 == entry.getHighByte()) c = Math.max(c, entry.getLowByte());
		}
		c = (0 | (c + 1));
		CodeEntry ent = new CodeEntry(c, label);
		menuItems.addElement(ent);
		return c;
	}

	public final boolean isMenuOpen()
	{
		return menuOpen;
	}

	/**
	 * Opening always reloads the top-level group and resets the selection to 0, but sets menuOpen
	 * only when that group has entries.
	 */
	public final void setMenuOpen(boolean open)
	{
		if (open)
		{
			menuEntries = getMenuItemsByGroup(0);
			if (menuEntries != null)
			{
				menuOpen = open;
			}
			selectedMenuIndex = 0;
		} 
		else
		{
			menuOpen = open;
		}
	}

	/**	Loads the background image once and scales it to the area above the menu bar.
	*/
	public final Image getBackgroundImage()
	{
		if (backgroundImage == null)
		{
			try
			{
				backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.png");
			}
			catch (NullPointerException ex)
			{
				try
				{
					backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.jpg");
				}
				catch (NullPointerException ex2)
				{
					try
					{
						backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.jpeg");
					}
					catch (NullPointerException ex3)
					{
						try
						{
							backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.gif");
						}
						catch (NullPointerException ex4)
						{
							// silent
						}
					}
				}
			}
			// Repeats the fallbacks for loads that return null instead of throwing.
			if (backgroundImage == null) backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.jpg");
			if (backgroundImage == null) backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.jpeg");
			if (backgroundImage == null) backgroundImage = ImageUtil.load(Localizer.resourceRoot + "background.gif");

			backgroundScale = 0;
			int factor = (getMenuBarTop() << 16) / backgroundImage.getHeight();
			// Stretched to the full canvas width and the height above the bar, without keeping the
			// aspect ratio.
			backgroundImage = ImageUtil.scale(backgroundImage, getCanvasWidth(), getMenuBarTop(), 1);
			backgroundScale = (backgroundScale * factor) >> 16;
		}
		return backgroundImage;
	}

	/**	Moves the menu by one animation step and waits for the rest of a 50 ms frame.
	*/
	private void animateMenu(int offsetY, boolean down)
	{
		long startTime = System.currentTimeMillis();
		// Example: a 320-pixel canvas and a 20-pixel bar image give 320 - 40 - 10 = 270, plus the
		// offset.
		menuY = offsetY + (getCanvasHeight() - (menuBarImage.getHeight() << 1) - menuBarImage.getHeight() / 2);
		int remainingTime = 0;
		repaint();
		if ((remainingTime = (int) (50 - (System.currentTimeMillis() - startTime))) > 0)
		{
			try
			{
				Thread.sleep(remainingTime);
			}
			catch (java.lang.InterruptedException ex)
			{
				Log.error("Form.setMenuItemLocation", ex);
			}
		}
	}

	/**
	 * Returns null rather than an empty array when no entry has that group, and callers test for
	 * null to find that there is no sub-menu.
	 */
	private CodeEntry[] getMenuItemsByGroup(int group)
	{
		ImageList list = new ImageList();
		int i; CodeEntry entry;
		for (i = 0; i < menuItems.size(); i++)
		{
			entry = (CodeEntry) menuItems.elementAt(i);
			if (group == entry.getHighByte()) list.add(entry);
		}
		if (list.size() == 0) return null;
		CodeEntry[] grouped = new CodeEntry[list.size()];
		for (i = 0; i < list.size(); i++) grouped[i] = (CodeEntry) list.get(i);
		return grouped;
	}

	/**
	 * The menu grows upward from getMenuBarTop. With a 12-pixel font, items are 13 high, so four
	 * entries start 52 above it; a widest label of 60 with padding 2 gives 60 + 4 + 6 + 1 = 71
	 * wide, leaving room for the arrow.
	 */
	private void drawMenu(Graphics g)
	{
		if (menuEntries == null) return;
          int i, menuHeight = 0, textY = 0;
		Font oldFont = g.getFont();
			
		Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(menuFont);
		int itemHeight = menuFont.getHeight() + 1;
		menuHeight = menuEntries.length * itemHeight;

		int maxWidth = 0;
		for (i = 0; i < menuEntries.length; i++)
		{
			maxWidth = Math.max(maxWidth, menuFont.stringWidth(menuEntries[i].getLocalizedName()));
		}
		int menuWidth = maxWidth + (padding << 1) + (itemHeight >> 1) + 1;

		textY = getMenuBarTop() - menuHeight;

		g.setColor(0x000000);
		g.fillRect(0, textY - 2, menuWidth, 2);

		for (i = 0; i < menuEntries.length; i++)
		{
			g.setColor(i == selectedMenuIndex ? selectedBgColor : bgColor);
				g.fillRect(0, textY, menuWidth, itemHeight);
			g.setColor(0xffffff);
			g.drawLine(0, textY + itemHeight - 1, menuWidth - 1, textY + itemHeight - 1);
			{
				g.setColor(i == selectedMenuIndex ? selectedTextColor : textColor);
				int labelWidth = menuFont.stringWidth(menuEntries[i].getLocalizedName());
				g.drawString(menuEntries[i].getLocalizedName(), (menuWidth - labelWidth) / 2, textY + padding, Graphics.LEFT | Graphics.TOP);
			}
			{
				// mark entries that open a sub-menu
				int j, group = menuEntries[i].getCode(), count = 0;
				for (j = 0; j < menuItems.size(); j++)
				{
					if (group == ((CodeEntry) menuItems.elementAt(j)).getHighByte()) count++;
				}
				if (count > 0)
				{
					// White or grey:
					g.setColor(i == selectedMenuIndex ? 0xffffff : 0x808080);
					drawArrow(g, menuWidth + 0 - (itemHeight >> 1), textY + padding, itemHeight >> 1, TRIANGLE_DOWN);
				}
			}
			textY += itemHeight;
		}
		g.setColor(0xffffff);
		g.drawLine(menuWidth, getMenuBarTop() - menuHeight, menuWidth, getMenuBarTop());
		// Restores the caller's font, since drawMenu switched to a small system font.
		g.setFont(oldFont);
	}

	/**	Draws a small filled triangle pointing in the given direction.
	*/
	private void drawArrow(Graphics g, int x, int y, int size, int direction)
	{
		// An even size is raised by one, and widths run 1, 3, ... up to size, so a size of 6
		// becomes 7 and draws four lines.
		int i, z, indent, width;

		// Odd size is easier:
		if (size % 2 == 0) size++;
		indent = (size + 1) / 2;

		for (z = 0, width = 1; width <= size; z++, width += 2)
		{
			int d = indent - z - 1;
			if (direction == TRIANGLE_RIGHT)
			{
				g.drawLine(x + z, y + d, x + z, y + d + width);
			} 
			else if (direction == TRIANGLE_DOWN)
			{
				g.drawLine(x + z, y + z, x + z, y + z + size + 1 - width);
			} 
			else if (direction == TRIANGLE_UP)
			{
				g.drawLine(x + d, y + z, x + d + width, y + z);
			} 
			else if (direction == TRIANGLE_LEFT)
			{
				g.drawLine(x + d, y + d, x + d + width, y + d);
			}
		}
	}

	/**
	 * The menu takes precedence; the bars are redrawn after the dialog so its yes/no or OK labels
	 * show over the ones painted earlier.
	 */
	public void paintOverlay(Graphics g)
	{
		if (menuOpen) drawMenu(g);
		else if (dialogType != 0)
		{
			drawDialog(g);
			drawBars(g, null);
		}
	}

	/**
	 * The box rises from getMenuBarTop. With 14-pixel text, lines are 16 high, and with three
	 * lines and a 16-pixel header its top is getMenuBarTop - 48 - 16 - 10.
	 */
	private void drawDialog(Graphics g)
	{
		Image icon = infoIcon;
		if (dialogType == 2) icon = warnIcon;
		else if (dialogType == 3) icon = errorIcon;
		else if (dialogType == 4) icon = questionIcon;

		int width = getCanvasWidth() - 2;
		Font font = g.getFont();
		String[] lines = StringUtil.wrap(dialogMessage, font, width, width, null);
		int headerHeight = Math.max(icon.getHeight(), font.getHeight() + 2);
		int lineHeight = g.getFont().getHeight() + 2, x = 1, top = getMenuBarTop() - (lineHeight * lines.length) - headerHeight - 10, y = top;
		if (gradient == null)
		{
			// alpha ramp across the dialog header
			gradient = new int[width];
			// The alpha byte rises by 0x1000000 / width per pixel, shifted down by 16; at width
			// 238 each step is 70492, about one alpha level per pixel, over a fixed 0xff low byte.
			int alpha = 0, d = 0x1000000 / gradient.length;
			for (int i = 0; i < gradient.length; i++)
			{
				alpha += d;
				gradient[i] = 0xff | (alpha >> 16) << 24;
			}
		}
		g.setColor(0xffffff);
		g.fillRect(x, y, width, getMenuBarTop() - y);
		g.drawImage(icon, x + 1, y + (headerHeight - icon.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
		g.setColor(0x000000);
		g.drawString(dialogTitle, x + icon.getWidth() + 2, y + (headerHeight - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
		ImageUtil.drawPixels(g, gradient, width, 0x1, x, y, width, headerHeight, 3);
		g.setColor(0x808080);
		y += headerHeight + 3;
		for (int i = 0; i < lines.length; i++)
		{
			g.drawString(lines[i], x + 1, y, Graphics.LEFT | Graphics.TOP);
			y += lineHeight;
		}
		g.setColor(0xcccccc);
		g.drawRect(0, top, width + 1, (lineHeight * lines.length) + headerHeight + 3);
	}

	/**
	 * Measured from the bar image height, which the static initializer may have enlarged.
	 */
	public final int getMenuBarTop()
	{
		return getCanvasHeight() - menuBarImage.getHeight();
	}

	public final int getScreenWidth()
	{
		return getCanvasWidth();
	}

	public final int getCanvasHeight()
	{
		return browser.getCanvas().getScreenHeight();
	}

	public final int getCanvasWidth()
	{
		return browser.getCanvas().getScreenWidth();
	}

	/**	Treats a tap on the bottom bar as a press of the soft key on that side.
	*/
	public final boolean onPointerPressed(int x, int y)
	{
		if (y > getMenuBarTop())
		{
			if (x < getCanvasWidth() / 2) onLeftSoftKey();
			else onRightSoftKey();
			return true;
		}
		return false;
	}

	/**
	 * Soft keys are handled before the dialog check so they can answer a dialog; while the menu is
	 * open, every key is reported as consumed.
	 */
	public boolean onKeyPressed(int code)
	{
		if (code == Keys.SOFT_LEFT)
		{
			onLeftSoftKey();
			return true;
		}
		if (code == Keys.SOFT_RIGHT)
		{
			onRightSoftKey();
			return true;
		}

		// Don't respond to any other key when a dialog is shown:

		if (dialogType != 0) return true;

		if (menuOpen)
		{
			if (code == Keys.UP)
			{
				scrollMenu(selectedMenuIndex - 1, false);
                		repaint();
			}
			else if (code == Keys.DOWN)
			{
				scrollMenu(selectedMenuIndex + 1, true);
                		repaint();
			}
			else if (code == Keys.FIRE)
			{
				CodeEntry entry = menuEntries[selectedMenuIndex];
				CodeEntry[] list;
				if ((list = getMenuItemsByGroup(entry.getCode())) != null)
				{
					// Closing and reopening reloads the top-level group, so menuEntries must be
					// replaced with the sub-menu after setMenuOpen(true), not before.
					setMenuOpen(false);
					repaint();

					setMenuOpen(true);
					menuEntries = list;
			 		selectedMenuIndex = 0;
			 		repaint();

			 	} else onMenuItemSelected(entry);
			}
			return true;
		}
		return false;
	}

	/**	Allows subclasses to determine whether or not a dialog is currently shown.
	*/
	public final boolean isDialogShown()
	{
		return dialogType != 0;
	}

	/**
	 * Closes the menu first so it cannot cover the dialog; non-question dialogs get a blank left
	 * label and OK on the right.
	 */
	public final void showDialog(int type, String title, String text, DialogListener listener)
	{
		setMenuOpen(false);
		if (type == 4)
		{
			primaryCommand = new CodeEntry(0, "$yes");
			secondaryCommand = new CodeEntry(0, "$no");
		} 
		else
		{
			primaryCommand = new CodeEntry(0, "");
			secondaryCommand = new CodeEntry(0, "$ok");
		}
		dialogType = type;
		dialogTitle = title;
		dialogMessage = text;
		dialogListener = listener;
		repaint();
	}

	/**
	 * Null slots are skipped, and every other slot must hold a ScrollingText.
	 */
	public final void paintWidgets(Graphics g)
	{
		for (int i = 0; i < widgets.size(); i++)
		{
			Object obj;
			if ((obj = widgets.get(i)) != null)
			{
				ScrollingText text = (ScrollingText) obj;
				text.paint(g);
			}
		}
	}

	public final void addWidget(ScrollingText text)
	{
		widgets.add(text);
	}

	public final int getWidgetCount()
	{
		return widgets.size();
	}

	public final void clearWidgets()
	{
		widgets.clear();
	}

	/**	Advances all widgets and repaints if there were any.
	*/
	public final void updateWidgets()
	{
		boolean dirty = false;
		for (int i = 0, len = widgets.size(); i < len; i++)
		{
			Object obj;
			if ((obj = widgets.get(i)) != null)
			{
				ScrollingText text = (ScrollingText) obj;
				text.advance();
				dirty |= true;
			}
		}
		if (dirty)
		{
			updating = true;
			repaint();
			updating = false;
		}
	}

	public final void paintMenu(Graphics g) {
		drawMenu(g);
	}

	public final void paintDialog(Graphics g) {
		drawDialog(g);
	}

	/**	Selects a menu entry, wrapping around at both ends, and animates the menu.
	*/
	private void scrollMenu(int newIndex, boolean down)
	{
		selectedMenuIndex = (newIndex < 0) ? menuEntries.length - 1 : ((newIndex >= menuEntries.length) ? 0 : newIndex);
		if (down)
		{
			for (int i = -10; i <= 0; i += 2)
			{
				animateMenu(i, true);
			}
		}
		else
		{
			for (int i = 10; i >= 0; i -= 2)
			{
				animateMenu(i, true);
			}
		}
	}
}
