/*
 * Full-screen canvas that forwards painting and input to the browser's current form. paint draws
 * the menu or the form, then the overlay, then any dialog. Key presses are translated by
 * mapKeyCode, first from key names and then from device key codes, into Keys constants, and go to
 * the form's onKeyPressed and then onCustomKey. Two Timers drive a key-repeat task, started on
 * each press and cancelled on release, and a scroll task started by startScrolling. Each new task
 * cancels the previous one.
 */
package unnamed;

import com.melvezo.browser.Form2;
import com.melvezo.browser.MobileBrowser;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {

    private IdleTask scrollTask;

    private Timer scrollTimer;

    private static int[] keyMap = new int[64];

    private KeyRepeatTask keyRepeatTask;
    private Timer keyRepeatTimer;
    private MobileBrowser browser;
	Display display;

	static {
        for (int i = 0; i < keyMap.length; i++) {
            // Every slot gets the same constant when the class loads.
            keyMap[i] = -520093697;
        }
    }

	
    public MainCanvas(Display display, MobileBrowser browser) {
        super();
        this.browser = browser;
        this.display = display;
        // In full-screen mode getWidth and getHeight report the whole display, and getScreenWidth
        // and getScreenHeight pass those values through.
        setFullScreenMode(true);
        keyRepeatTimer = new Timer();
        // A java.util.Timer runs its tasks on its own thread, so key repeats and scrolling are
        // scheduled and cancelled independently of each other.
        scrollTimer = new Timer();

    }

    final protected synchronized void paint(Graphics g) {
		System.out.println("M ");
		
        Form2 form;

        // Drawing order matters. An open menu replaces the form body, and a shown dialog hides the
        // form body. The overlay is drawn whenever a form exists, and the dialog is painted last
        // so it covers the overlay.
        if ((form = browser.currentForm()) != null) {
            if (form.isMenuOpen()) {
                form.paintMenu(g);
            } else if (!form.isDialogShown()) {

                form.paint(g);
            }

            form.paintOverlay(g);

            if (form.isDialogShown()) {
                form.paintDialog(g);
            }
        }
    }

  
    /**
     * Translates a raw key code into a Keys constant. Key names are matched in lower case first,
     * so "Soft1" and "soft 1" both give SOFT_LEFT, and q/w and o/p also stand for the soft keys.
     * If no name matches, fixed numeric codes are checked, and any other code is returned
     * unchanged. Callers therefore get either a Keys constant or the raw code.
     */
    private int mapKeyCode(int keyCode) {
        String rawName=null;

        try {
            rawName = getKeyName(keyCode);

        }
        catch (IllegalArgumentException e) {
            // getKeyName throws IllegalArgumentException for codes the device does not accept. The
            // exception is logged, rawName stays null, and matching falls through to the numeric
            // codes.
            Log.logException("MIDPCanvas.getStandardKeycode", e);
        }


        if (rawName != null) {
            String n = rawName.toLowerCase();
            if(n.equals("soft1")||n.equals("soft 1") || n.equals("soft_1") || n.equals("softkey 1") || n.startsWith("left soft")) {
                return Keys.SOFT_LEFT;
            }
            else if(n.equals("soft2") || n.equals("soft 2") || n.equals("soft_2") || n.equals("softkey 4") || n.startsWith("right soft")) {
                return Keys.SOFT_RIGHT;
            }
            else if(n.equals("clear") || n.equals("back")){
                return Keys.CLEAR;
            }
            else if(n.equals("select") || n.equals("ok") || n.equals("send") || n.equals("fire") || n.equals("navi-center") || n.equals("start") || n.equals("enter")){
                return Keys.FIRE;
            }
            else if(n.equals("up") || n.equals("navi-up") || n.equals("up arrow")){
                return Keys.UP;
            }
            else if(n.equals("down") || n.equals("navi-down") || n.equals("down arrow")){
                return Keys.DOWN;
            }
            else if(n.equals("left") || n.equals("navi-left") || n.equals("left arrow") || n.equals("sideup")){
                return Keys.LEFT;
            }
            else if(n.equals("right") || n.equals("navi-right") || n.equals("right arrow") || n.equals("sidedown")){
                return Keys.RIGHT;
            }
            else if( n.equals("q") || n.equals("w")){
                return Keys.SOFT_LEFT;
            }
            else if( n.equals("o") || n.equals("p")){
                return Keys.SOFT_RIGHT;
            }
            else if(n.equals("escape")){
                return Keys.CLEAR;
            }
        }

        // fall back to vendor specific key codes
        if (keyCode == -6 || keyCode == -21 || keyCode == 21 || keyCode == 105 || keyCode == -202 || keyCode == 113 || keyCode == 57345) {
            return Keys.SOFT_LEFT;
        }
        else if (keyCode == -7 || keyCode == -22 || keyCode == 22 || keyCode == 106 || keyCode == -203 || keyCode == 112 || keyCode == 57346) {
            return Keys.SOFT_RIGHT;
        }
        else if (keyCode == -5 || keyCode == -10 || keyCode == -20 || keyCode == 20 || keyCode == 23 || keyCode == -14 || keyCode == -26 || keyCode == -200 || keyCode == 13) {
            return Keys.FIRE;
        }
        else if (keyCode == -8 || keyCode == -11 || keyCode == -16 || keyCode == -19 || keyCode == -204) {
            return Keys.CLEAR;
        }
        else {
            return keyCode;
        }
    }

    public final int getScreenHeight() {
        return getHeight();
    }

    public final int getScreenWidth() {
        return getWidth();
    }

    /** Invoked by the system on key down events */
    @Override
    final protected void keyPressed(int keyCode) {
        // start the repeat timer
        if (keyRepeatTask != null) {
            // Cancelling before replacing leaves at most one repeat task scheduled, even if no
            // release arrived for an earlier key.
            keyRepeatTask.cancel();
        }

        keyRepeatTask = new KeyRepeatTask(this, keyCode);
        // The first repeat comes after 1000 ms and then every 100 ms until keyReleased cancels the
        // task.
        keyRepeatTimer.schedule(keyRepeatTask, 1000, 100);

        Form2 form;

        if ((form = browser.currentForm()) != null) {
            int code = mapKeyCode(keyCode);

            // onKeyPressed gets the first chance. onCustomKey is tried only when onKeyPressed
            // returns false.
            if (form.onKeyPressed(code)) {
                return;
            }

            // let the form handle the key specially
            if (form.onCustomKey(code)) {
                return;
            }
        }
    }

    @Override
    final protected void keyRepeated(int keyCode) {
       Form2 form;

       if ((form = browser.currentForm()) != null) {
            mapKeyCode(keyCode);
       }
    }

    /** Invoked by the system on key up events */
    @Override
    final protected void keyReleased(int keyCode) {
        // stop the repeat timer
        if (keyRepeatTask != null) {
            keyRepeatTask.cancel();
            // Clearing the field lets the next press skip the cancel step.
            keyRepeatTask = null;
        }

        Form2 form;

        if ((form = browser.currentForm()) != null) {

            mapKeyCode(keyCode);

        }
    }

    @Override
    final protected void pointerDragged(int x, int y) {
        if(browser.currentForm()!=null) {
        	browser.currentForm();
        }
    }

    @Override
    final protected void pointerPressed(int x, int y) {
        if(browser.currentForm()!=null) {
        	browser.currentForm().onPointerPressed(x,y);
        }
    }

    @Override
    final protected void pointerReleased(int x, int y) {
		if(browser.currentForm()!=null) {
        	browser.currentForm();
        }
		
    }

 
    /**
     * Repaints the form, then replaces any running scroll task with a new IdleTask holding this
     * canvas and the form. The task first runs after 500 ms and then every 100 ms.
     */
    public final void startScrolling(Form2 form) {
        form.repaint();

        // stop the previous task
        if (scrollTask != null) {
            scrollTask.cancel();
        }

        // schedule the idle task
        scrollTask = new IdleTask(this, form);
        scrollTimer.schedule(scrollTask, 500, 100);
    }

}
