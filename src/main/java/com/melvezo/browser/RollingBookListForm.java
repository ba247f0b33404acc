/*
 * Shows a carousel of books with the previous, selected and next covers side by side, and the
 * selected title below them. loadBooks opens the numbered book files and selects the first one.
 * selectBook changes the selection and sets up the title according to MobileBrowser.rollingText.
 * paint then lays out and draws the three covers using the width and height stored on each paint.
 * Left and right keys move the selection and fire opens the book in ChapterForm. Menu entries come
 * from "name=value" option strings, and choosing one sends an SMS or opens a URL. The right soft
 * key asks before exiting.
 */
package com.melvezo.browser;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Book;
import unnamed.CodeEntry;
import unnamed.ImageUtil;
import unnamed.Keys;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.ScrollingText;
import unnamed.Source;
import unnamed.StringUtil;
import unnamed.TextDrawer;

public final class RollingBookListForm extends Form2 
{ 

	/**
	 * Stays at -1 until loadBooks selects a book; paint indexes books with it.
	 */
	private int selectedIndex = -1;

	/**
	 * Appended under the localized help text in the help dialog.
	 */
	public String helpText = null; 

	private Vector books = new Vector();
	/**
	 * Both slot arrays are reset to -1 in onShow.
	 */
	private int[] sideSlots = new int[4];
	private int[] gridSlots = new int[9];

	/**
	 * Screen width and menu bar top, refreshed at the start of each full paint and read by
	 * computeLayout.
	 */
	private int width;
	private int height;
	private int thumbWidth; 
	private int thumbHeight; 
	private int focusWidth; 
	private int focusHeight;
	private int leftX;
	private int leftY;
	private int centerX;
	private int centerY;
	private int rightX;
	private int rightY;

	private String statusText = "";
	private TextDrawer statusStyle = new TextDrawer(0x808080, 0xffffff);
	/**
	 * Top of the title band; paintOverlay clips widget repaints to the band from here down to the
	 * menu bar.
	 */
	private int statusY = 0;
	/**
	 * Forces paint to draw even while the menu is open or the form is updating.
	 */
	private boolean needsRedraw = false;
	/**
	 * Limits the out-of-memory retry in drawCover to one nested attempt.
	 */
	private boolean retryingCover = false;

	/**
	 * Maps each option name, which is also its menu item label, to its target string.
	 */
	private Hashtable options = new Hashtable();

	public RollingBookListForm(MobileBrowser browser) 
	{ 
		super(browser);


		this.optionsCommand = new CodeEntry("$options");
		// "$help" is added before the option entries that parseOptions adds.
		addMenuItem("$help");

		parseOptions(MobileBrowser.getOptions());
	} 

	/**
	 * Returns a placeholder for an index outside the list, sized as a thumbnail or a focus cover.
	 * Otherwise it returns the book's own cover unscaled, because drawCover does the scaling.
	 */
	private Image getCover(int index, boolean thumbnail ) 
	{ 
		int width = thumbnail ? thumbWidth : focusWidth; 
		int height = thumbnail ? thumbHeight : focusHeight; 

		if (index < 0 || index >= books.size()) 
		{ 
			Image noCover = Image.createImage(width, height); 
			Graphics g = noCover.getGraphics(); 
			g.setColor(0xeeeeee); 
			g.fillRect(0, 0, width, height); 
			g.setColor(0x000000); 
			// The label is drawn at the left edge, halfway down the placeholder.
			g.drawString(Localizer.getString("$no_cover"), 0, 0 + height/2, Graphics.LEFT | Graphics.TOP); 
			return noCover;
		} 
		Book book = (Book)books.elementAt(index);
		return book.getCoverImage();
	} 
	private void selectBook(int newIndex) {
		if (books.size() == 0) {
			clearWidgets();
			return;
		}
		// Wrapping happens only with three or more books; with one or two books, moving past
		// either end is ignored. With 5 books, -1 becomes (−1+5)%5 = 4 and 5 becomes 10%5 = 0.
		if (newIndex<0 || newIndex>=books.size()) {
			if(books.size()<3) return;
			newIndex = (newIndex + books.size())%books.size();
		}
		clearWidgets();
		this.selectedIndex = newIndex;
		repaint();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Book book = (Book)books.elementAt(selectedIndex);
		// Uses the width and height stored by the last paint.
		computeLayout();
		// Same vertical position that paint uses for the status text, so the static title and the
		// marquee widget share one band.
		int titleY = getMenuBarTop() -font.getHeight()-10;
		statusY = titleY;
		// "true" shows the title as a scrolling widget, "false" as static status text, and "no"
		// shows no title. A null or other value leaves statusText as it was.
		if(MobileBrowser.rollingText!=null&&MobileBrowser.rollingText.equals("true")){
			statusText = "";
			ScrollingText tx = new ScrollingText(book.getTitle(),0,titleY,getWidth(),-1,font,0xffffff);
			tx.setCustomDrawer(new TextDrawer(0x808080, 0xffffff));
			addWidget(tx);
		}
		if(MobileBrowser.rollingText!=null&&MobileBrowser.rollingText.equals("false")){
			statusText = book.getTitle();
			repaint();
		}
		if(MobileBrowser.rollingText!=null&&MobileBrowser.rollingText.equals("no")){
			statusText = "";
			repaint();
		}

	}
	private void drawCover(Graphics g,int offset, int xPos, int yPos, int width, int height) 
	{ 


		// Offsets 0, 1 and 2 select the previous, selected and next book. With fewer than three
		// books, a neighbour outside the list is simply not drawn: with 2 books and selection 0,
		// offset 0 gives -1 and is skipped.
		int index = selectedIndex+offset-1;
		if (index < 0 || index >= books.size()) 
		{ 

			if(books.size()<3) return;
			index = (index + books.size())%books.size();

		} 
		Image coverImage=null; 
		// The caller passes thumbWidth for side slots and focusWidth for the centre, so the width
		// tells which size of cover is wanted.
		boolean thumbnail = width == thumbWidth; 
		try 
		{ 

			Image newImage;
			if (thumbnail) 
			{ 
				coverImage = getCover( index, true ); 
				newImage  = ImageUtil.scale(coverImage, width, height, 0);
			} 
			else 
			{ 
				coverImage = getCover( index, false); 
				newImage  = ImageUtil.scale(coverImage, width, height, 0);
			} 
			g.drawImage( newImage, xPos, yPos, Graphics.LEFT | Graphics.TOP ); 

		} 
		catch (OutOfMemoryError err) 
		{ 
			Log.error("RollingBookListForm.drawImage", err); 
			// Retries the same draw once after an OutOfMemoryError.
			if (!retryingCover)
			{
				retryingCover = true;
				drawCover(g, offset, xPos, yPos, width, height);
				retryingCover = false;
			}
		} 
	} 
	/**
	 * Example with width 240 and height 300: thumbnails are 80x100 at y 100, with the left one at
	 * x 0 and the right one at x 160. The focus cover is 120x150 at (60, 75), so it overlaps both
	 * thumbnails.
	 */
	private void computeLayout() {
		thumbWidth = width / 3;
		thumbHeight = height / 3;
		focusWidth = width / 2;
		focusHeight = height / 2;
		leftX = 0;
		leftY = (height - thumbHeight)/2; 
		centerX = (width - focusWidth) / 2;
		centerY = (height - focusHeight) / 2; 
		rightX = width - thumbWidth; 
		rightY = leftY;
	}
	public final boolean onCustomKey( int key ) 
	{ 		
		if (key == Keys.LEFT)
		{ 
			// Set before selectBook repaints, so the cover strip is redrawn even while the form is
			// updating.
			needsRedraw = true;
			selectBook( selectedIndex - 1 );

		} 
		else if (key == Keys.RIGHT)
		{ 
			needsRedraw = true;
			selectBook( selectedIndex + 1 ); 

		} 
		else if (key == Keys.FIRE)
		{
			Source content = (Source)browser.getForm("ChapterForm");
			content.loadContent(
					(Book)books.elementAt(selectedIndex), 
					selectedIndex);

			// A book with a single item is opened directly by simulating fire on the chapter form,
			// skipping the chapter list.
			if(content.getItemCount()==1)
				content.onCustomKey(Keys.FIRE);
			else
				browser.showForm(content);
			this.repaint();
			
		} 

		else
		{
			// Keys not handled here go to the base form, and only handled keys fall through to
			// return true.
			return super.onCustomKey( key ); 
		}
		return true; 
	} 
	public final void paint( Graphics g ) 
	{ 		
		// Reads as (menu closed and not updating) or needsRedraw.
		if(!this.isMenuOpen()&&!this.isUpdating()||needsRedraw) {			
			needsRedraw = false; 
			width = getScreenWidth(); 
			height = getMenuBarTop();
			computeLayout();
			// draw background
			g.drawImage( this.getBackgroundImage(), 0, 0, Graphics.LEFT | Graphics.TOP );
			// The centre cover is drawn last, so it covers the inner edges of the side thumbnails.
			drawCover(g, 0, leftX, leftY, thumbWidth, thumbHeight);
			drawCover(g, 2, rightX, rightY, thumbWidth, thumbHeight);
			drawCover(g, 1, centerX, centerY, focusWidth, focusHeight);
			// Assumes at least one book is loaded and selectedIndex is valid. Otherwise elementAt
			// throws.
			Book book = (Book)books.elementAt(selectedIndex);
			Font c_font = g.getFont();
			int color= g.getColor();
			g.setColor(0x00ff00);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			g.setFont(c_font);
			g.setColor(color);
			System.gc();
			// draw status text
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			// Centres the status text; for example, a 240px canvas and a 100px string give x = 70.
			int textLeft = (getCanvasWidth() - font.stringWidth(statusText))/ 2;
			int textY =  getMenuBarTop()- font.getHeight() - 10;
			statusStyle.draw(g, statusText,textLeft,textY );		
		}
	}

	public final void paintOverlay( Graphics g )
	{
		paintBars( g );
		super.paintOverlay( g );
		// While updating with no dialog or menu open, only the title band is repainted: its
		// background and the widgets, such as the scrolling title. The clip is then restored to
		// the full canvas.
		if( isUpdating() && !isDialogShown() && !isMenuOpen() )
		{
			g.setClip( 0, statusY, getScreenWidth(),getMenuBarTop()-statusY );
			g.drawImage( getBackgroundImage(), 0, 0, Graphics.LEFT | Graphics.TOP );
			paintWidgets( g );
			g.setClip( 0, 0, getCanvasWidth(), getCanvasHeight() );
		}
	}
	/**
	 * Opens book01 to book09 and then book10 upward, and stops at the first file that fails to
	 * open. A gap in the numbering therefore ends the list, and at most 99 books are loaded.
	 */
	public final void loadBooks(){

		books.removeAllElements();
		// load books
		for(int i=1;i<100;i++){
			Book b = null;
			if(i<10)
				b = Book.open("/project/books/book0"+i+".mjb");
			else
				b = Book.open("/project/books/book"+i+".mjb");
			if(b!=null)
				books.addElement(b);
			else
				break;
		}
		if(books.size()>0){
			selectBook(0);
		}
	}
	public final void onHide()
	{
		super.onHide();
		// close all books
		for(int i=0;i<books.size();i++){
			Book b = (Book)books.elementAt(i);
			b.close();
		}
		System.gc();

	}

	public final void onShow()
	{
		for ( int i = 0; i < 4; ++i )
		{
			sideSlots[i] = -1;
		}

		for ( int i = 0; i < 9; ++i )
		{
			gridSlots[i] = -1;
		}

		// Makes the first paint after showing draw the full carousel.
		needsRedraw = true;

		super.onShow();
	}

	protected final void onRightSoftKey()
	{
		// The exit prompt appears only when neither the menu nor a dialog is open; otherwise the
		// base form handles the key.
		if( !isMenuOpen() && !isDialogShown() ) 
		{
			showDialog(
					4, 
					"", 
					Localizer.getString("$prompt_exit"), 
					new ExitPromptListener( this ) );
		} 
		else 
		{
			super.onRightSoftKey();
		}
	}

	protected final void onLeftSoftKey()
	{
		super.onLeftSoftKey();
	}

	private void parseOptions( String[] options )
	{
		for ( int i = 0; i < options.length; ++i )
		{
			if ( options[i] != null )
			{
				int separator = options[i].indexOf( '=' );
				if ( separator != -1 )
				{
					String name = options[i].substring( 0, separator );
					String value = options[i].substring( separator + 1 );
					this.options.put( name, value );
					if ( name != null ) addMenuItem( name );
				}
			}
		}
	}

	public final void onMenuItemSelected( CodeEntry item )
	{
		if( item.equalsName( "$help" ) )
		{
			// clear the left soft key
			onLeftSoftKey();
			String text = Localizer.getString( "$help_text4" );
			text = text + "\n" + helpText;
			showDialog(
					1,
					Localizer.getString("$help"),
					text,
					null
			);
			setMenuOpen( false );
			repaint();
		} 
		else 
		{
			// Options are looked up by the item's localized name; names not in the table go to the
			// base form.
			String target=null;
			System.out.println(item.getLocalizedName());
			if(!options.containsKey(item.getLocalizedName())) {
				super.onMenuItemSelected(item);
				return;
			}
			target = options.get(item.getLocalizedName())+"";
			if(target.startsWith("sms://")){
				int sepIndex = target.indexOf('=');
				String receiver = null;
				String defaultMsg = "unknown message";
				if (sepIndex != -1)
				{
					receiver = target.substring( 0, sepIndex );
					defaultMsg= target.substring( sepIndex + 1 );
				}
				else {
					receiver = target;
				}

				String[] parts= StringUtil.split(defaultMsg, '=');
				// "[open create message]" opens the free composer, and a message with exactly four
				// '=' parts opens the field form with text, header, prompts and separator. Any
				// other message is sent directly on this thread.
				if(defaultMsg.equals("[open create message]")){
					new SmsComposer(receiver,this);
				}
				else
				if(parts.length==4){
					new SmsComposeForm(receiver,this,parts[0],parts[1],parts[2],parts[3]);
				}
				else {
					MessageConnection messageConnection = null;
					try 
					{
						messageConnection = (MessageConnection)Connector.open(receiver);
						TextMessage message = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
						message.setPayloadText(defaultMsg);
						messageConnection.send(message);
		            }
					catch (Exception e) 
					{ 
						Log.error("RecommandDialog.commandAction",e); 
					} 
					finally 
					{ 
						if (messageConnection!=null)try {messageConnection.close();
						} catch (Exception e) { Log.error("RecommandDialog.commandAction.1",e);}
					} 
				}
				this.setMenuOpen(false);
				this.repaint();
			}
			else
			if(target.startsWith("tel:")){
				// tel: targets and all other targets both go to browser.openUrl.
				browser.openUrl(target);
			}
			else
			{
				System.out.println("url"+target);
				browser.openUrl(target);
			}
		}
	}
}
