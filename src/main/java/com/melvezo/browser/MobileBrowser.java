package com.melvezo.browser;

import java.util.Stack;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Log;
import unnamed.MainCanvas;
import unnamed.PageScreen;
import unnamed.Source;
import unnamed.TaskQueue;

/**
 * MIDlet entry point; keeps a stack of forms whose top is the one the canvas shows, and reads its
 * settings from application properties at start.
 */
public class MobileBrowser extends MIDlet
{
public static String rollingText = "";

    /**
     * Shared buffer for menu options; getOptions, loadOptions and loadNestedOptions all fill and
     * return this same array, so a later load overwrites what an earlier caller holds.
     */
    private static String[] options = new String[9];
	private static String menuSelectedBackColor="", menuSelectedTextColor="", menuBackColor="", menuTextColor="", barColor="", barTextColor="", displayFieldNames="", vibrateDuration="";

	private Display display;
    private MainCanvas canvas;

    private Stack formStack;
	private TaskQueue taskQueue = new TaskQueue();
	private PageScreen textForm;
	private Source chapterForm;

	public MobileBrowser()
	{
		formStack = new Stack();
	}

	/**	Sets up the screens and reads the application properties. */
	public void startApp()
	{
        // start with a blank screen
		display = Display.getDisplay(this);
        canvas = new MainCanvas(display, this);
		display.setCurrent(canvas);
        
		// then show the logo screen while the rest is loaded
		showForm(new LogoForm(this));
		// Paints the logo form before the slower property parsing and form construction that
		// follow.
		refresh();

      	// Entries are null for option keys the descriptor does not define.
      	for (int i = 0; i < options.length; i++) {
		options[i] = this.getAppProperty("option" + (i+1));
        }
      /***** use rollingText for rolling message ************/
		if (getAppProperty("RollingText") != null) {
			rollingText = getAppProperty("RollingText");
		}
	  System.out.println(rollingText);
	  barColor = getAppProperty("BarColor");
         barTextColor = getAppProperty("BarTextColor");
	  menuSelectedBackColor = getAppProperty("menuSelectedBckColor");
     	 menuSelectedTextColor = getAppProperty("menuSelectedTextColor");
     	 menuBackColor = getAppProperty("menuBackColor");
     	 menuTextColor = getAppProperty("menuTextColor");
	  displayFieldNames = getAppProperty("DisplayFieldNames");      
	 if ((vibrateDuration = getAppProperty("VibrateDuration")) != null)
	{
		// A value that is not a plain integer after trimming throws NumberFormatException out of
		// startApp.
		PageScreen.vibrateDuration = Integer.parseInt(vibrateDuration.trim());
	}

	if(displayFieldNames !=null)
	{
	SmsComposeForm.sendMode=displayFieldNames;
	}

	// colors are given as "0x" followed by hex digits
	if(barColor !=null)
	{
	// substring(2) drops the first two characters, so a value without a two-character prefix
	// parses wrongly or throws; "0xff0000" gives 16711680.
	Form2.barColor=Integer.parseInt(barColor.substring(2),16);
	}

	if(barTextColor !=null)
	{
	Form2.barTextColor=Integer.parseInt(barTextColor.substring(2),16);
	}

	if(menuSelectedBackColor !=null)
	{
	Form2.selectedBgColor=Integer.parseInt(menuSelectedBackColor.substring(2),16);
	}

	if(menuSelectedTextColor !=null)
	{
	Form2.selectedTextColor=Integer.parseInt(menuSelectedTextColor.substring(2),16);
	}

	if(menuBackColor !=null)
	{
	Form2.bgColor=Integer.parseInt(menuBackColor.substring(2),16);
	}

	if(menuTextColor !=null)
	{
	Form2.textColor=Integer.parseInt(menuTextColor.substring(2),16);
	}

        // Built after the colors are set so these forms start with the configured palette.
        textForm = new PageScreen(this, this);
		chapterForm = new Source(this, this);

		RollingBookListForm form;
		form = new RollingBookListForm(this);
		String helpLine = " Version " + getAppProperty("MIDlet-Version");
		form.helpText = helpLine;
		textForm.helpText = helpLine;
		chapterForm.helpText = helpLine;

      // Books are loaded while the logo form is still on top, so it stays visible during the load.
      form.loadBooks();

		// replace the logo form, on top, with the book list
		formStack.pop();
		showForm(form);
		System.out.println("init2");
		refresh();
    }
	
	public void pauseApp()
	{
	}

	/**	Cleans up when the application is destroyed. */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
    	// Nulling the canvas makes refresh a no-op after destruction.
    	canvas = null;
		taskQueue.stop();

		// free up memory
		System.gc();    
	}

	/**	Returns the form on top of the stack, or null if there is none. */
	public final Form2 currentForm()
	{
		if (formStack.size() == 0) return null;
		return (Form2) formStack.peek();
	}

	/**	Pushes a form and shows it, unless it is already on top. */
	public synchronized final void showForm(Form2 f)
	{
		System.gc();
		// Showing the form already on top does nothing, so it is neither pushed twice nor shown
		// again.
		if (formStack.isEmpty() || formStack.peek() != f)
		{
			formStack.push(f);
			f.onShow();
			canvas.startScrolling(f);		
		}
	}

	public final MainCanvas getCanvas()
	{
		return canvas;
	}

	/**	Removes the top form and shows the one below it; exits if it is the last one. */
	public synchronized final Form2 popForm()
	{
		// The bottom form is never popped; leaving it exits the application instead, and null is
		// returned.
		if (formStack.size() > 1)
		{
			Form2 poppedForm;
			poppedForm = (Form2) formStack.pop();
			poppedForm.onHide();
			Form2 currForm;
			
			currForm = (Form2) formStack.peek();
			currForm.onShow();
			canvas.startScrolling(currForm);		
			return poppedForm;
		}
		else
		{
			exit();
			return null;
		}
	}

	public final Form2 getForm(String id)
	{
		// Only these two ids are known; any other id yields null.
		if (id.equals("TextForm")) return textForm;
		if (id.equals("ChapterForm")) return chapterForm;
		return null;
	}

	public final void exit()
	{
		try
		{
		destroyApp(false);
		notifyDestroyed();
        }
		catch (MIDletStateChangeException ex)
		{
			Log.error("MobileBrowser.exit", ex);
		}
	}

	public final void openUrl(String url)
	{
		try
		{
			// Exits only when the platform reports that the request needs the MIDlet to close
			// before it can be handled.
			if (platformRequest(url)) notifyDestroyed();
		}
		catch (ConnectionNotFoundException ex)
		{
			Log.error("MobileBrowser.openUrl", ex);
		}

	}

	public final void refresh()
	{
		 // Called before the canvas exists and after destroyApp, so a null canvas must be
		 // tolerated.
		 if (canvas == null) return;
                 canvas.repaint();
                 canvas.serviceRepaints();
	}

	public final Display getDisplay()
	{
		return display;
	}

	/**	Makes the main canvas the current displayable again. */
	public final void showCanvas()
	{
		display.setCurrent(canvas);
	}

	public final int getFormCount() {
		return formStack.size();
	}

	public static String[] getOptions()
	{
		return MobileBrowser.options;
	}

	/**	Reads the options of a menu group. */
	public final String [] loadOptions(int grp)
	{
      		for (int i = 0; i < options.length; i++) {
        		// Keys have the form "<grp>option<n>", for example "3option1" for group 3.
        		options[i] = getAppProperty(""+grp+"option" + (i+1));
        	}
      		return options;
    	}

	/**	Reads the options of a sub-menu within a menu group. */
	public final String [] loadNestedOptions(int grp, int sub)
	{
      		for (int i = 0; i < options.length; i++) {
        		// Keys have the form "<grp>option<sub>-<n>", for example "3option2-1" for group 3,
        		// sub-menu 2.
        		options[i] = getAppProperty(""+grp+"option" + sub + "-" + (i+1));
        	}
      		return options;
    	}
	
	
} // class MobileBrowser
