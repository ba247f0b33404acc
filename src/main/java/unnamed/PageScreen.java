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

/**
 * Shows one book page split into screen-sized pages; left/up and right/down step between them, and
 * menu items come from "name=target" option lines.
 */
public final class PageScreen extends Form2 {
	private Timer timer;
	public static int vibrateDuration = 0;
	public String helpText = null;
	private boolean pending;
	private Book pageSource;
	private LayoutItem[] items;
	private String headerText;
	private String footerText;
	private String bodyText;
	private String extraText;
	private String[] headerLines;
	private String[] footerLines;
	private String[] bodyLines;
	private String[] extraLines;
	private Font boldFont;
	private Font normalFont;
	private Font smallFont;
	private Hashtable links;
	private int pageIndex;
	private int pageCount;
	private Hashtable imageSizes;
	private MobileBrowser parentBrowser;
	private boolean started;
	private Image cachedImage;
	private static boolean animating;
	private static boolean animationStopped;
	private ImageList animationFrames;
	private int animationHeight;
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
		this.boldFont = Font.getFont(0, 2, 0);
		this.normalFont = Font.getFont(0, 1, 0);
		this.smallFont = Font.getFont(0, 0, 0);
	}

	/**
	 * Rebuilds the menu from the nested options for n and n2, reads "name=w,h" lines from the book
	 * into imageSizes, then lays the text out again.
	 */
	public final void load(final Book book, final String headerText, final String footerText, final String bodyText, final String extraText, final int n, final int n2) {
		
		this.clearMenuItems();
		this.addMenuItem("$help");
		this.parseLinks(this.parentBrowser.loadNestedOptions(n, n2));
		
		this.cachedImage = null;
		this.pageSource = book;
		this.headerText = headerText;
		this.footerText = footerText;
		this.bodyText = bodyText;
		// String.valueOf turns a null extraText into the text "null", so extraText is never null
		// after this and the extra block always gets laid out.
		this.extraText = new StringBuffer(String.valueOf(extraText)).toString().trim();
		
		final String[] lines = book.getLines();
		for (int i = 0; i < lines.length; ++i) {
			final String string = lines[i];
			final int index;
			// Only lines holding '=' count as image sizes; the key is trimmed, the value is kept
			// as is, and a later duplicate key replaces an earlier one.
			if ((index = string.indexOf(61)) != -1) {
				final String substring = string.substring(0, index);
				final String substring2 = string.substring(index + 1, string.length());
				this.imageSizes.put(substring.trim(), substring2);
			}
		}
		
		this.layoutLines();
	}

	/**
	 * Returns the height to reserve for an "<name,...>" tag, or 0 when the name has no size entry.
	 * The stored value is "width,height"; a wider image has its height scaled to the screen, so
	 * "400,300" on a 200-pixel screen gives 150.
	 */
	private int parseImageWidth(final String text) {
		
		String text2 = text.trim();
		String string = text2.substring(text2.indexOf('<') + 1, text2.indexOf('>'));

		//------------- remove option ---------------
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (c == ',') {
				string = string.substring(0, i);
			}
		}

		if(!imageSizes.containsKey(string)) {
			return 0;
		}

		final String str = imageSizes.get(string) + "";
		System.out.println(string + "===>" + str);
		
		final int index = str.indexOf(',');
		// A stored value with no comma makes index -1 and substring throws.
		final int int1 = Integer.parseInt(str.substring(0, index));
		int value = Integer.parseInt(str.substring(index + 1, str.length()));

		if (int1 > this.getScreenWidth()) {
			value = value * this.getScreenWidth() / int1;
		}
		return value;
	}

	/**
	 * Wraps every block and gives each line a page number, in the order header, body, footer,
	 * extra. A new page starts when the running height n3 would pass contentHeight().
	 */
	private void layoutLines() {
		this.pageCount = 0;
		// Leaves a margin of 3 pixels on each side.
		final int n = this.getScreenWidth() - 3 - 3;
		this.headerLines = ((this.headerText == null) ? null : StringUtil.wrap(this.headerText, this.boldFont, n, n, null));
		this.footerLines = ((this.footerText == null) ? null : StringUtil.wrap(this.footerText, this.boldFont, n, n, null));
		this.bodyLines = StringUtil.wrap(this.bodyText, this.normalFont, n, n, null);
		// The shared wrap font is set to the small font only for the extra block and reset
		// afterwards.
		StringUtil.setFont(this.smallFont);
		this.extraLines = StringUtil.wrap(this.extraText, this.smallFont, n, n, null);
		StringUtil.setFont((Font) null);
		this.items = new LayoutItem[((this.headerText == null) ? 0 : this.headerLines.length) + ((this.footerText == null) ? 0 : this.footerLines.length) + this.bodyLines.length + this.extraLines.length];
		int n2 = 0;
		int n3 = 0;
		if (this.headerText != null) {
			final String[] array = this.headerLines;
			final Font boldFont = this.boldFont;
			for (int i = 0; i < array.length; ++i) {
				this.items[n2++] = new LayoutItem(this, array[i], 1, boldFont.getHeight(), boldFont);
				// The line that overflows opens the next page, so n3 restarts at that line's own
				// height.
				if ((n3 += boldFont.getHeight()) > this.contentHeight()) {
					n3 = boldFont.getHeight();
					++this.pageCount;
				}
				this.items[n2 - 1].page = this.pageCount;
			}
		}
		if (this.bodyText != null) {
			final String[] array2 = this.bodyLines;
			final Font normalFont = this.normalFont;
			for (int j = 0; j < array2.length; ++j) {
				this.items[n2++] = new LayoutItem(this, array2[j], 2, normalFont.getHeight(), normalFont);
				if ((n3 += normalFont.getHeight()) > this.contentHeight()) {
					n3 = normalFont.getHeight();
					++this.pageCount;
				}
				this.items[n2 - 1].page = this.pageCount;
			}
		}
		if (this.footerText != null) {
			final String[] array3 = this.footerLines;
			final Font boldFont2 = this.boldFont;
			for (int k = 0; k < array3.length; ++k) {
				this.items[n2++] = new LayoutItem(this, array3[k], 1, boldFont2.getHeight(), boldFont2);
				if ((n3 += boldFont2.getHeight()) > this.contentHeight()) {
					n3 = boldFont2.getHeight();
					++this.pageCount;
				}
				this.items[n2 - 1].page = this.pageCount;
			}
		}
		boolean justify = false;
		if (this.extraText != null) {
			final String[] array4 = this.extraLines;
			final Font smallFont = this.smallFont;
			for (int l = 0; l < array4.length; ++l) {
				if (array4[l].startsWith("<img")) {
					final int w = this.parseImageWidth(array4[l]);
					if (w != 0) {
						this.items[n2++] = new LayoutItem(this, array4[l], 4, w, smallFont);
						// An image goes on the current page if it fits or the page is still empty,
						// so an image taller than the page still gets a page of its own.
						if (n3 + w <= this.contentHeight() || n3 <= 0) {
							this.items[n2 - 1].page = this.pageCount;
							n3 += w;
						}
						else {
							n3 = w;
							this.items[n2 - 1].page = ++this.pageCount;
						}
					}
					else {
						// An image with no size entry leaves a null slot, and paint skips null
						// slots.
						this.items[n2++] = null;
					}
				}
				else if (array4[l].startsWith("<ad")) {
					final int w2 = this.parseImageWidth(array4[l]);
					if (w2 != 0) {
						// An ad always starts on a fresh page, and the post-increment keeps lines
						// after it off that page.
						if (n3 > 0) {
							n3 = 0;
							++this.pageCount;
						}
						this.items[n2++] = new LayoutItem(this, array4[l], 5, w2, smallFont);
						this.items[n2 - 1].page = this.pageCount++;
					}
					else {
						this.items[n2++] = null;
					}
				}
				else {
					if (array4[l].startsWith("<p>")) {
						// A paragraph break at the top of a page is dropped, which stops blank
						// pages.
						if (n3 <= 0) {
							continue;
						}
						n3 = 0;
						final LayoutItem layoutItem = (this.items[n2++] = new LayoutItem(this, "", 3, 0, smallFont, true));
						++this.pageCount;
						layoutItem.page = this.pageCount;
					}
					else {
						final String string = new StringBuffer(String.valueOf(array4[l])).toString().trim();
						// A line starting with <c> opens a centred run and a line ending with </c>
						// closes it; both tag lines are drawn centred.
						if (string.toLowerCase().startsWith("<c>")) {
							justify = true;
							this.items[n2++] = new LayoutItem(this, string.substring(3), 3, smallFont.getHeight(), smallFont, true);
						}
						else if (string.toLowerCase().endsWith("</c>")) {
							justify = false;
							this.items[n2++] = new LayoutItem(this, string.substring(0, string.length() - 4), 3, smallFont.getHeight(), smallFont, true);
						}
						else {
							this.items[n2++] = new LayoutItem(this, string, 3, smallFont.getHeight(), smallFont, justify);
						}
						if ((n3 += smallFont.getHeight()) > this.contentHeight()) {
							n3 = smallFont.getHeight();
							++this.pageCount;
						}
					}
					this.items[n2 - 1].page = this.pageCount;
				}
			}
			// The count comes from the last item laid out; slots left empty on purpose are passed.
			int last = n2 - 1;
			while (this.items[last] == null) --last;
			this.pageCount = this.items[last].page + 1;
		}
		// pageIndex is set to -1 first so setPage(0) always sets it again.
		this.pageIndex = -1;
		this.setPage(0);
		this.repaint();
	}

	/**
	 * A page number out of range leaves pageIndex as it is, but the phone still vibrates for any n
	 * other than 0, even at either end.
	 */
	private void setPage(final int n) {
		System.out.println("setPage" + n);
		if (n >= 0 && n < this.pageCount) {
			this.pageIndex = n;
			this.getMenuBarTop();
		}
		if(n != 0) {
			this.getBrowser().getDisplay().vibrate(vibrateDuration);
		}
	}

	/**
	 * Loads each comma-separated name in the tag, trying .jpg, .jpeg, .gif and .png in that order;
	 * a name with none of these passes -1 to loadImage.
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
			// The last name has no comma after it, so it is taken when the loop reaches the final
			// character.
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
	 * Draws only the items whose page equals pageIndex, from y = 5 down; items are in page order,
	 * so the loop stops at the first later page.
	 */
	public final void paint(final Graphics graphics) {
		final int pageIndex = this.pageIndex;
		
		if (this.items != null && this.items.length != 0) {
			System.out.println("page index=" + pageIndex);
			final int color = graphics.getColor();
			final Font font = graphics.getFont();
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, this.getScreenWidth(), this.getMenuBarTop());
			graphics.setColor(0);
			int n = 5;
			this.clearWidgets();
			for (int i = 0; i < this.items.length; ++i) {
				final LayoutItem layoutItem;
				if ((layoutItem = this.items[i]) != null && layoutItem.page >= pageIndex) {
					if (layoutItem.page > pageIndex) {
						break;
					}
					if (layoutItem.type == 4) {
						final ImageList loadImages = this.loadImages(layoutItem.text);
						// More than one frame turns on the shared animation flags, which a key
						// press clears.
						if (loadImages.size() > 1) {
							PageScreen.animating = true;
							this.animationFrames = loadImages;
							this.animationHeight = layoutItem.height;
						}
						Image image;
						int n2 = (this.getScreenWidth() - (image = (Image) loadImages.get(0)).getWidth()) / 2;
						// A frame whose height differs from the reserved height is scaled to the
						// full screen width; if scaling fails the unscaled frame is drawn at x =
						// 0.
						if (image.getHeight() != layoutItem.height) {
							n2 = 0;
							try {
								final int screenWidth = this.getScreenWidth();
								final int targetHeight = layoutItem.height;
								final Image scaled;
								if ((scaled = ImageUtil.scale(image, screenWidth, targetHeight, 0)) != null) {
									image = null;
									System.gc();
									image = scaled;
								}
							}
							catch (Exception ex) {}
						}
						graphics.drawImage(image, n2, n, 20);
						n += layoutItem.height;
						System.gc();
						Log.logMemory("TF");
					}
					else {
						if (layoutItem.type == 5) {
							final ImageList loadImages2 = this.loadImages(layoutItem.text);
							for (int j = 0; j < loadImages2.size(); ++j) {
								final Image image3 = (Image) loadImages2.get(j);
								int n3 = (this.getScreenWidth() - image3.getWidth()) / 2;
								graphics.drawImage(image3, n3, layoutItem.font.getHeight(), 20);
								final int[] array = new int[n3 = this.getScreenWidth() - 2];
								int n4 = 0;
								// Builds a gradient row whose high byte rises step by step across
								// the bar and is passed to fillAlpha under the sponsor label.
								final int n5 = 16777216 / n3;
								for (int k = 0; k < n3; ++k) {
									n4 += n5;
									array[k] = (n4 >> 16 << 24 | 0xFF);
								}
								graphics.setFont(layoutItem.font);
								graphics.setColor(16777215);
								graphics.fillRect(0, 0, n3, layoutItem.font.getHeight());
								graphics.drawImage(Form2.infoIcon, 0, 0, 20);
								graphics.setColor(16777215);
								ImageUtil.drawPixels(graphics, array, n3, 1, 0, 0, n3, layoutItem.font.getHeight(), 3);
								graphics.drawString(Localizer.getString("$sponsor"), Form2.infoIcon.getWidth() + 2, 0, 20);
								System.gc();
							}
						}
						else {
							String string;
							// Trailing whitespace is removed so that centring measures only
							// visible text.
							for (string = layoutItem.text; string != null && string.length() > 0 && "\r\n\t ".indexOf(string.charAt(string.length() - 1)) >= 0; string = string.substring(0, string.length() - 1)) {}
							graphics.setFont(layoutItem.font);
							if (layoutItem.centered) {
								final int width = layoutItem.font.stringWidth(string);
								graphics.drawString(string, (this.getScreenWidth() - width) / 2, n, 20);
							}
							else {
								graphics.drawString(string, 3, n, 20);
							}
							n += layoutItem.height;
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
		// If pageCount is 0 this divides by zero.
		int itemWidth = height / numItems;
		graphics.fillRect(x, itemWidth * currentIndex, width, itemWidth);
	}

	public final void paintOverlay(final Graphics graphics) {
		if (this.pageCount > 1) {
			final int n = (this.pageIndex < 0) ? 0 : this.pageIndex;
			final String s = n + 1 + "/" + this.pageCount;
		}
		this.drawBars(graphics, "");
		if (this.isUpdating()) {
			this.paintWidgets(graphics);
		}
		super.paintOverlay(graphics);
	}

	/**
	 * Usable height above the menu bar, less 5 pixels at the top and 3 at the bottom.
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
	 * Any key cancels the timer and stops the animation before the key is handled.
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
		if (this.isMenuOpen()) {
			super.onCustomKey(customKey);
		}
		else if (customKey == Keys.LEFT || customKey == Keys.UP) {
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
	 * Each "name=target" entry becomes a link and a menu item; entries without '=' and null
	 * entries are skipped. If no items result, "$help" is added.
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
			if (this.links.containsKey(codeEntry.getLocalizedName())) {
				final String string = new StringBuffer().append(this.links.get(codeEntry.getLocalizedName())).toString();
				if (string.startsWith("sms://")) {
					String substring = string;
					String substring2 = "unknown message";
					final int index;
					if ((index = string.indexOf('=')) != -1) {
						substring = string.substring(0, index);
						substring2 = string.substring(index + 1);
					}
					final String[] parts = StringUtil.split(substring2, '=');
					if (substring2.equals("[open create message]")) {
						new SmsComposer(substring, this);
					}
					else if (parts.length == 4) {
						new SmsComposeForm(substring, this, parts[0], parts[1], parts[2], parts[3]);
					}
					else {
						MessageConnection messageConnection = null;
						try {
							final TextMessage textMessage = (TextMessage)(messageConnection = (MessageConnection)Connector.open(substring)).newMessage("text");
							textMessage.setPayloadText(substring2);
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
								catch (Exception ex4) {
									Log.error("RecommandDialog.commandAction.1", ex4);
								}
							}
						}
					}
					this.setMenuOpen(false);
					this.repaint();
				}
				else if (string.startsWith("tel:")) {
					parentBrowser.openUrl(string);
				}
				else {
					System.out.println("url" + string);
					parentBrowser.openUrl(string);
				}
			}
			else {
				super.onMenuItemSelected(codeEntry);
			}
		}
	}
}
