/*
 * Shows a book chapter as fixed pages. Text blocks are wrapped with three fonts, and every line or
 * image gets a page number by fitting heights into the area above the menu bar. paint then draws
 * just the current page plus a position bar at the right edge. load stores the texts and an
 * image-size table read from the book, then layoutLines fills items and pageCount and returns to
 * page 0. Arrow keys move pageIndex through setPage and repaint. Menu items come from
 * "name=target" option lines, and choosing one sends or composes an SMS or opens the target
 * through the parent browser. Images are read from the book anew on each paint.
 */
package unnamed;

import com.melvezo.browser.Form2;
import com.melvezo.browser.MobileBrowser;
import com.melvezo.browser.SmsComposeForm;
import com.melvezo.browser.SmsComposer;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class PageScreen extends Form2 {
	private Timer timer;
	/**
	 * Passed to the display's vibrate call on every page change to a page other than 0; with the
	 * default 0 the call asks for no vibration.
	 */
	public static int vibrateDuration = 0;
	public String helpText = null;
	private boolean pending;
	private Book pageSource;
	/**
	 * One slot per wrapped line in layout order, with page numbers that never decrease along the
	 * array; slots for images or ads with no known size, and for skipped paragraph breaks, stay
	 * null.
	 */
	private LayoutItem[] items;
	private String prefixText;
	private String optionsText;
	private String titleText;
	private String bodyText;
	private String[] prefixLines;
	private String[] optionsLines;
	private String[] titleLines;
	private String[] bodyLines;
	private Font italicFont;
	private Font boldFont;
	private Font plainFont;
	/**
	 * Maps each option name to its target; parseLinks fills it from "name=target" lines and
	 * onMenuItemSelected reads it by the item's localized name.
	 */
	private Hashtable links;
	private int pageIndex;
	private int pageCount;
	/**
	 * Image name to its "width,height" text, taken from book lines that contain '='; entries from
	 * earlier loads stay unless a later load reuses the key.
	 */
	private Hashtable imageSizes;
	private MobileBrowser parentBrowser;
	private boolean started;
	private Image cachedImage;
	/**
	 * Static, so the flag is shared by every PageScreen; paint sets it when an image item has more
	 * than one frame, and any custom key clears it.
	 */
	private static boolean animating;
	private static boolean animationStopped;
	private ImageList animationFrames;
	private int animationHeight;
	/**
	 * The first browser goes to the superclass, while the second is kept as parentBrowser for
	 * nested options and opening targets. The global options are parsed into links and menu items
	 * before the three medium system fonts are made.
	 */
	public PageScreen(MobileBrowser aParentBrowser, MobileBrowser mobileBrowser) {
		super(aParentBrowser);
		this.imageSizes = new Hashtable();
		this.links = new Hashtable();
		this.started = false;
		this.parentBrowser = mobileBrowser;
		this.pending = false;
		this.pageIndex = 0;
		this.pageCount = 0;
		this.optionsCommand = new CodeEntry("$options");
		this.addMenuItem("$help");
		this.parseLinks(MobileBrowser.getOptions());
		this.italicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		this.plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	/**
	 * Rebuilds the menu from the nested options for bookIndex and chapterIndex, reads "name=w,h"
	 * lines from the book into imageSizes, then lays the text out again.
	 */
	public final void load(final Book book, final String prefixText, final String optionsText, final String titleText, final String bodyText, final int bookIndex, final int chapterIndex) {
		
		this.clearMenuItems();
		this.addMenuItem("$help");
		// Links from a previous load are not removed here; new names overwrite matching keys.
		this.parseLinks(this.parentBrowser.loadNestedOptions(bookIndex, chapterIndex));
		
		this.cachedImage = null;
		this.pageSource = book;
		this.prefixText = prefixText;
		this.optionsText = optionsText;
		this.titleText = titleText;
		// String.valueOf turns a null bodyText into the text "null", so bodyText is never null
		// after this and the body always gets laid out.
		this.bodyText = String.valueOf(bodyText).trim();
		
		// The key is the part before the first '=', trimmed; the value keeps its spaces until
		// parseImageHeight parses it.
		final String[] lines = book.getLines();
		for (int i = 0; i < lines.length; ++i) {
			final String line = lines[i];
			final int index;
			if ((index = line.indexOf('=')) != -1) {
				final String key = line.substring(0, index);
				final String value = line.substring(index + 1, line.length());
				this.imageSizes.put(key.trim(), value);
			}
		}
		
		this.layoutLines();
	}

	/**
	 * Returns the laid-out height of an image or ad tag, or 0 when its name has no size entry,
	 * which makes layoutLines leave that slot null.
	 */
	private int parseImageHeight(final String text) {
		
		String tag = text.trim();
		// The name is the text between the first '<' and the first '>', with the tag word
		// included.
		String name = tag.substring(tag.indexOf('<') + 1, tag.indexOf('>'));

		//------------- remove option ---------------
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == ',') {
				name = name.substring(0, i);
			}
		}

		if(!imageSizes.containsKey(name)) {
			return 0;
		}

		final String size = imageSizes.get(name) + "";
		System.out.println(name + "===>" + size);
		
		// Sizes are "width,height"; a value without a comma, or with parts that are not numbers,
		// makes substring or parseInt throw.
		final int index = size.indexOf(',');
		final int width = Integer.parseInt(size.substring(0, index));
		int height = Integer.parseInt(size.substring(index + 1, size.length()));

		// An image wider than the screen keeps its aspect at screen width: "480,320" on a
		// 240-pixel screen gives 320*240/480 = 160.
		if (width > this.getScreenWidth()) {
			height = height * this.getScreenWidth() / width;
		}
		return height;
	}

	/**
	 * Wraps every block and gives each line a page number, in the order prefix, title, options,
	 * body. A new page starts when the running height usedHeight would pass contentHeight().
	 */
	private void layoutLines() {
		this.pageCount = 0;
		// Text is wrapped 3 pixels inside each screen edge, matching the x of 3 that paint uses
		// for left-aligned lines.
		final int width = this.getScreenWidth() - 3 - 3;
		this.prefixLines = ((this.prefixText == null) ? null : StringUtil.wrap(this.prefixText, this.italicFont, width, width, null));
		this.optionsLines = ((this.optionsText == null) ? null : StringUtil.wrap(this.optionsText, this.italicFont, width, width, null));
		this.titleLines = StringUtil.wrap(this.titleText, this.boldFont, width, width, null);
		// The shared wrap font is set to the plain font only for the body and reset afterwards.
		StringUtil.setFont(this.plainFont);
		this.bodyLines = StringUtil.wrap(this.bodyText, this.plainFont, width, width, null);
		StringUtil.setFont(null);
		// Title and body lines are always counted, since titleLines and bodyLines are always
		// built.
		this.items = new LayoutItem[((this.prefixText == null) ? 0 : this.prefixLines.length) + ((this.optionsText == null) ? 0 : this.optionsLines.length) + this.titleLines.length + this.bodyLines.length];
		int count = 0;
		int usedHeight = 0;
		if (this.prefixText != null) {
			for (int i = 0; i < prefixLines.length; ++i) {
				this.items[count++] = new LayoutItem(this, prefixLines[i], 1, italicFont.getHeight(), italicFont);
				// The line that overflows opens the next page, so usedHeight restarts at that line's
				// own height.
				if ((usedHeight += italicFont.getHeight()) > this.contentHeight()) {
					usedHeight = italicFont.getHeight();
					++this.pageCount;
				}
				this.items[count - 1].page = this.pageCount;
			}
		}
		if (this.titleText != null) {
			for (int i = 0; i < titleLines.length; ++i) {
				this.items[count++] = new LayoutItem(this, titleLines[i], 2, boldFont.getHeight(), boldFont);
				if ((usedHeight += boldFont.getHeight()) > this.contentHeight()) {
					usedHeight = boldFont.getHeight();
					++this.pageCount;
				}
				this.items[count - 1].page = this.pageCount;
			}
		}
		if (this.optionsText != null) {
			for (int i = 0; i < optionsLines.length; ++i) {
				this.items[count++] = new LayoutItem(this, optionsLines[i], 1, italicFont.getHeight(), italicFont);
				if ((usedHeight += italicFont.getHeight()) > this.contentHeight()) {
					usedHeight = italicFont.getHeight();
					++this.pageCount;
				}
				this.items[count - 1].page = this.pageCount;
			}
		}
		// Set by a line that starts with <c> and cleared by one that ends with </c>; lines in
		// between are centered too.
		boolean centered = false;
		if (this.bodyText != null) {
			for (int i = 0; i < bodyLines.length; ++i) {
				// Tags are matched on the wrapped line as it is, before the trim that plain lines
				// get.
				if (bodyLines[i].startsWith("<img")) {
					final int imageHeight = this.parseImageHeight(bodyLines[i]);
					if (imageHeight != 0) {
						this.items[count++] = new LayoutItem(this, bodyLines[i], 4, imageHeight, plainFont);
						// An image that fits stays on the current page, and on an empty page it
						// stays even when it is taller than the area, so no blank page is made.
						// Example: contentHeight 280, usedHeight 200 and an image of 100 give 300
						// > 280, so the image opens the next page with usedHeight 100.
						if (usedHeight + imageHeight <= this.contentHeight() || usedHeight <= 0) {
							this.items[count - 1].page = this.pageCount;
							usedHeight += imageHeight;
						}
						else {
							usedHeight = imageHeight;
							this.items[count - 1].page = ++this.pageCount;
						}
					}
					else {
						// A missing size leaves a null slot, which paint skips and the final page
						// count passes over.
						this.items[count++] = null;
					}
				}
				else if (bodyLines[i].startsWith("<ad")) {
					final int adHeight = this.parseImageHeight(bodyLines[i]);
					if (adHeight != 0) {
						// An ad always gets a page of its own: a page that holds content is closed
						// first, and pageCount is raised after the ad so that the next line starts
						// a fresh page.
						if (usedHeight > 0) {
							usedHeight = 0;
							++this.pageCount;
						}
						this.items[count++] = new LayoutItem(this, bodyLines[i], 5, adHeight, plainFont);
						this.items[count - 1].page = this.pageCount++;
					}
					else {
						this.items[count++] = null;
					}
				}
				else {
					if (bodyLines[i].startsWith("<p>")) {
						// A <p> at the top of a page adds nothing; count is not advanced, so the
						// unused slot stays null at the end of the array.
						if (usedHeight <= 0) {
							continue;
						}
						usedHeight = 0;
						// The break item is empty text of height 0 placed on the next page, and
						// usedHeight restarts at 0.
						final LayoutItem layoutItem = (this.items[count++] = new LayoutItem(this, "", 3, 0, plainFont, true));
						++this.pageCount;
						layoutItem.page = this.pageCount;
					}
					else {
						final String line = bodyLines[i].trim();
						// Only the marker is dropped: substring(3) removes "<c>", and the closing
						// branch removes the last four characters "</c>".
						if (line.toLowerCase().startsWith("<c>")) {
							centered = true;
							this.items[count++] = new LayoutItem(this, line.substring(3), 3, plainFont.getHeight(), plainFont, true);
						}
						else if (line.toLowerCase().endsWith("</c>")) {
							centered = false;
							this.items[count++] = new LayoutItem(this, line.substring(0, line.length() - 4), 3, plainFont.getHeight(), plainFont, true);
						}
						else {
							this.items[count++] = new LayoutItem(this, line, 3, plainFont.getHeight(), plainFont, centered);
						}
						if ((usedHeight += plainFont.getHeight()) > this.contentHeight()) {
							usedHeight = plainFont.getHeight();
							++this.pageCount;
						}
					}
					this.items[count - 1].page = this.pageCount;
				}
			}
			// The page count comes from the last item laid out; slots left empty on purpose are passed.
			int last = count - 1;
			while (this.items[last] == null) --last;
			// pageCount is one more than the last page number: a last item on page 2 gives 3
			// pages.
			this.pageCount = this.items[last].page + 1;
		}
		// setPage(0) selects the first page when there is one and does not vibrate; with pageCount
		// 0, pageIndex stays -1.
		this.pageIndex = -1;
		this.setPage(0);
		this.repaint();
	}

	/**
	 * A page number out of range leaves pageIndex as it is, but the phone still vibrates for any
	 * page other than 0, even at either end.
	 */
	private void setPage(final int page) {
		System.out.println("setPage" + page);
		if (page >= 0 && page < this.pageCount) {
			this.pageIndex = page;
			this.getMenuBarTop();
		}
		if(page != 0) {
			this.getBrowser().getDisplay().vibrate(vibrateDuration);
		}
	}

	/**
	 * Splits the tag text between '<' and '>' at commas and loads one image per name, trying .jpg,
	 * .jpeg, .gif and .png in that order; for "<a,b>" the comma at index 1 adds "a" and the last
	 * index adds "b".
	 */
	private ImageList loadImages(final String s) {
		final ImageList list = new ImageList();
		final String trim = s.trim();
		String substring = trim.substring(trim.indexOf('<') + 1, trim.indexOf('>'));
		System.out.println(substring);
		int n = 0;
		for (int i = 0; i < substring.length(); ++i) {
			String substring2;
			if (substring.charAt(i) == ',') {
				substring2 = substring.substring(n, i);
				int imageIndex;
				// A negative index means the name with that extension was not found, so the next
				// extension is tried.
				if ((imageIndex = this.pageSource.findIndex(substring2 + ".jpg")) < 0) {
					imageIndex = this.pageSource.findIndex(substring2 + ".jpeg");
				}
				if (imageIndex < 0) {
					imageIndex = this.pageSource.findIndex(substring2 + ".gif");
				}
				if (imageIndex < 0) {
					imageIndex = this.pageSource.findIndex(substring2 + ".png");
				}
				System.out.println("=>" + imageIndex);
				list.add(this.pageSource.loadImage(imageIndex));
				n = i + 1;
			}
			if (i == substring.length() - 1) {
				substring2 = substring.substring(n, i + 1);
				int imageIndex2;
				if ((imageIndex2 = this.pageSource.findIndex(substring2 + ".jpg")) < 0) {
					imageIndex2 = this.pageSource.findIndex(substring2 + ".jpeg");
				}
				if (imageIndex2 < 0) {
					imageIndex2 = this.pageSource.findIndex(substring2 + ".gif");
				}
				if (imageIndex2 < 0) {
					imageIndex2 = this.pageSource.findIndex(substring2 + ".png");
				}
				System.out.println("=>" + imageIndex2);
				list.add(this.pageSource.loadImage(imageIndex2));
				n = i + 1;
			}
		}
		return list;
	}

	/**
	 * Draws only the items whose page equals pageIndex, stacking them down from y 5; because pages
	 * never decrease along items, the loop stops at the first later page.
	 */
	public final void paint(final Graphics graphics) {
		final int pageIndex = this.pageIndex;
		
		if (this.items != null && this.items.length != 0) {
			System.out.println("page index=" + pageIndex);
			final int color = graphics.getColor();
			final Font font = graphics.getFont();
			graphics.setColor(0xffffff);
			// Clears the area above the menu bar, the same space that contentHeight measures.
			graphics.fillRect(0, 0, this.getScreenWidth(), this.getMenuBarTop());
			graphics.setColor(0);
			int top = 5;
			this.clearWidgets();
			for (int i = 0; i < this.items.length; ++i) {
				final LayoutItem layoutItem;
				if ((layoutItem = this.items[i]) != null && layoutItem.page >= pageIndex) {
					if (layoutItem.page > pageIndex) {
						break;
					}
					if (layoutItem.type == 4) {
						// More than one frame marks the page as animated and keeps the frames and
						// the laid-out height.
						final ImageList frames = this.loadImages(layoutItem.text);
						if (frames.size() > 1) {
							PageScreen.animating = true;
							this.animationFrames = frames;
							this.animationHeight = layoutItem.height;
						}
						Image image;
						int imageX = (this.getScreenWidth() - (image = (Image) frames.get(0)).getWidth()) / 2;
						// A laid-out height that differs from the image, as after parseImageHeight
						// shrank a wide image, asks ImageUtil.scale for screen width by that
						// height. The image is drawn from x 0 either way, unscaled if scaling
						// throws or returns null.
						if (image.getHeight() != layoutItem.height) {
							imageX = 0;
							try {
								final Image scaled;
								if ((scaled = ImageUtil.scale(image, this.getScreenWidth(), layoutItem.height, 0)) != null) {
									image = null;
									System.gc();
									image = scaled;
								}
							}
							catch (Exception ex) {}
						}
						graphics.drawImage(image, imageX, top, Graphics.LEFT | Graphics.TOP);
						top += layoutItem.height;
						System.gc();
						Log.logMemory("TF");
					}
					else {
						if (layoutItem.type == 5) {
							// Ad frames are drawn centered just below a label bar one font line
							// high, at that fixed y rather than at top, and top is not advanced.
							final ImageList frames = this.loadImages(layoutItem.text);
							for (int j = 0; j < frames.size(); ++j) {
								final Image frame = (Image) frames.get(j);
								final int frameX = (this.getScreenWidth() - frame.getWidth()) / 2;
								graphics.drawImage(frame, frameX, layoutItem.font.getHeight(), Graphics.LEFT | Graphics.TOP);
								final int barWidth = this.getScreenWidth() - 2;
								final int[] gradient = new int[barWidth];
								int alpha = 0;
								// Builds a gradient row whose high byte rises step by step across
								// the bar and is passed to drawPixels under the sponsor label.
								final int step = 0x1000000 / barWidth;
								for (int k = 0; k < barWidth; ++k) {
									alpha += step;
									gradient[k] = (alpha >> 16 << 24 | 0xFF);
								}
								graphics.setFont(layoutItem.font);
								graphics.setColor(0xffffff);
								graphics.fillRect(0, 0, barWidth, layoutItem.font.getHeight());
								graphics.drawImage(Form2.infoIcon, 0, 0, Graphics.LEFT | Graphics.TOP);
								graphics.setColor(0xffffff);
								ImageUtil.drawPixels(graphics, gradient, barWidth, 1, 0, 0, barWidth, layoutItem.font.getHeight(), 3);
								graphics.drawString(Localizer.getString("$sponsor"), Form2.infoIcon.getWidth() + 2, 0, Graphics.LEFT | Graphics.TOP);
								System.gc();
							}
						}
						else {
							String text;
							// Trailing carriage returns, newlines, tabs and spaces are stripped
							// one at a time before drawing.
							for (text = layoutItem.text; text != null && text.length() > 0 && "\r\n\t ".indexOf(text.charAt(text.length() - 1)) >= 0; text = text.substring(0, text.length() - 1)) {}
							graphics.setFont(layoutItem.font);
							if (layoutItem.centered) {
								final int width = layoutItem.font.stringWidth(text);
								graphics.drawString(text, (this.getScreenWidth() - width) / 2, top, Graphics.LEFT | Graphics.TOP);
							}
							else {
								graphics.drawString(text, 3, top, Graphics.LEFT | Graphics.TOP);
							}
							top += layoutItem.height;
						}
					}
				}
			}
			graphics.setColor(color);
			graphics.setFont(font);
		}

		// draw progress bar here
		int x = this.getCanvasWidth() - 5;
		int y = 0;
		int width = 5;
		int height = this.getCanvasHeight();
		int numItems = this.pageCount;
		int currentIndex = pageIndex;
		// background
		graphics.setColor(Form2.bgColor);
		graphics.fillRect(x, y, width, height);
		// highlight area
		graphics.setColor(Form2.selectedBgColor);
		int itemHeight = height / numItems;
		graphics.fillRect(x, itemHeight * currentIndex, width, itemHeight);
	}

	/**
	 * The bars are drawn first, widgets over the page only while the form is updating, and the
	 * superclass overlay last.
	 */
	public final void paintOverlay(final Graphics graphics) {
		this.drawBars(graphics, "");
		if (this.isUpdating()) {
			this.paintWidgets(graphics);
		}
		super.paintOverlay(graphics);
	}

	/**
	 * The page area is the space above the menu bar, less the 5-pixel top margin paint starts at
	 * and 3 pixels at the bottom.
	 */
	private int contentHeight() {
		return this.getMenuBarTop() - 5 - 3;
	}

	public final void onHide() {
		this.cachedImage = null;
		this.started = false;
		super.onHide();
	}

	public final void onShow() {
		super.onShow();
	}

	/**
	 * Any custom key first cancels the timer if one is set and clears the shared animation flags,
	 * even when the key is then passed on.
	 */
	public final boolean onCustomKey(final int customKey) {
		if (this.timer != null) {
			this.timer.cancel();
		}
		if (PageScreen.animating) {
			System.out.println("stop");
			PageScreen.animating = false;
			PageScreen.animationStopped = false;
		}
		// With the menu open, the key goes to the superclass and true is returned whatever the
		// superclass answers.
		if (this.isMenuOpen()) {
			super.onCustomKey(customKey);
		}
		else if (customKey == Keys.LEFT || customKey == Keys.UP) {
			// setPage ignores pages out of range, so at the first or last page the index stays
			// where it is.
			this.setPage(this.pageIndex - 1);
			this.repaint();
		}
		else if (customKey == Keys.RIGHT || customKey == Keys.DOWN) {
			this.setPage(this.pageIndex + 1);
			this.repaint();
		}
		else {
			return super.onCustomKey(customKey);
		}
		return true;
	}

	protected final void onLeftSoftKey() {
		super.onLeftSoftKey();
	}

	/**
	 * Each "name=target" entry becomes a links entry and a menu item, and null entries or entries
	 * without '=' are skipped. The target keeps everything after the first '=', so further '='
	 * characters stay in it.
	 */
	private void parseLinks(final String[] array) {
		for (int j = 0; j < array.length; ++j) {
			if (array[j] != null) {
				final int index;
				if ((index = array[j].indexOf('=')) == -1) {
					continue;
				}
				final String substring = array[j].substring(0, index);
				final String substring2 = array[j].substring(index + 1);
				this.links.put(substring, substring2);
				if (substring == null) {
					continue;
				}
				this.addMenuItem(substring);
			}
		}
		// $help is added here only when no menu item exists at all.
		if (this.menuItems.size() == 0) {
			this.addMenuItem("$help");
		}
	}

	public final void onMenuItemSelected(final CodeEntry codeEntry) {
		if (codeEntry.equalsName("$help")) {
			super.onLeftSoftKey();
			this.showDialog(1, Localizer.getString("$help"), Localizer.getString("$help_text6") + "\n" + this.helpText, null);
			this.setMenuOpen(false);
			this.repaint();
		}
		else if (codeEntry.equalsName("$resize")) {
			this.setMenuOpen(false);
			this.repaint();
		}
		else {
			System.out.println(codeEntry.getLocalizedName());
			// Names with no link go to the superclass.
			if (this.links.containsKey(codeEntry.getLocalizedName())) {
				final String target = String.valueOf(this.links.get(codeEntry.getLocalizedName()));
				if (target.startsWith("sms://")) {
					String address = target;
					String text = "unknown message";
					final int index;
					// The address is everything before the first '=' and the text everything after
					// it; with no '=', the whole target is the address and the text is "unknown
					// message".
					if ((index = target.indexOf('=')) != -1) {
						address = target.substring(0, index);
						text = target.substring(index + 1);
					}
					final String[] parts = StringUtil.split(text, '=');
					if (text.equals("[open create message]")) {
						new SmsComposer(address, this);
					}
					else if (parts.length == 4) {
						new SmsComposeForm(address, this, parts[0], parts[1], parts[2], parts[3]);
					}
					else {
						MessageConnection messageConnection = null;
						try {
							// The text goes through a Wireless Messaging API connection opened on
							// the address; failures are logged, and the connection is closed in
							// finally whether or not sending worked.
							final TextMessage textMessage = (TextMessage)(messageConnection = (MessageConnection)Connector.open(address)).newMessage(MessageConnection.TEXT_MESSAGE);
							textMessage.setPayloadText(text);
							messageConnection.send(textMessage);
						}
						catch (Exception ex) {
							Log.error("RecommandDialog.commandAction", ex);
						}
						finally {
							if (messageConnection != null) {
								try {
									messageConnection.close();
								}
								catch (Exception ex) {
									Log.error("RecommandDialog.commandAction.1", ex);
								}
							}
						}
					}
					// Only the sms branch closes the menu and repaints; tel: and other targets go
					// straight to openUrl.
					this.setMenuOpen(false);
					this.repaint();
				}
				else if (target.startsWith("tel:")) {
					parentBrowser.openUrl(target);
				}
				else {
					System.out.println("url" + target);
					parentBrowser.openUrl(target);
				}
			}
			else {
				super.onMenuItemSelected(codeEntry);
			}
		}
	}
}
