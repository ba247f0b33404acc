package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.melvezo.browser.Form2;
import com.melvezo.browser.MobileBrowser;
import com.melvezo.browser.RollingBookListForm;

/**
 * Starts MobileBrowser in MicroEmulator Headless with MobileBrowser.jad, once per JVM (each test class
 * runs in a JVM of its own), and drives its real canvas as a person would.
 */
public abstract class MidletHarness {
    protected static MobileBrowser browser;
    protected static MainCanvas canvas;
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Static state survives between test classes that share a JVM, so the MIDlet is started
        // only once.
        if (browser != null) return;
        final PrintStream console = System.out;
        // Output still reaches the console and is also captured. MIDlet threads write while tests
        // read, so both sides lock on output.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (output) {
                    output.write(b);
                }
            }
        }, true));
        // The system class loader lets tests and MIDlet share classes, so static fields set by a
        // test, such as rollingText, reach the MIDlet.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "MobileBrowser.jad",
                "com.melvezo.browser.MobileBrowser"});
        // Polls up to 20 seconds (400 × 50 ms) until the current MIDlet shows the carousel.
        for (int i = 0; i < 400 && !(browser != null && browser.currentForm() instanceof RollingBookListForm); i++) {
            browser = (MobileBrowser) MIDletBridge.getCurrentMIDlet();
            Thread.sleep(50);
        }
        canvas = browser.getCanvas();
    }

    protected static Form2 form() {
        return browser.currentForm();
    }

    protected static void press(int... keys) {
        for (int key : keys) {
            // Each key is released before the next is pressed.
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
    }

    /** Closes any dialog and menu, and goes back to the carousel with its first book selected. */
    protected static void home() throws Exception {
        while (form().isDialogShown() || form().isMenuOpen() || browser.getFormCount() > 1) press(Keys.SOFT_RIGHT);
        while (((Integer) field(form(), "selectedIndex")).intValue() != 0) press(Keys.RIGHT);
    }

    /** From the carousel's first book: opens the book at index book, then its chapter at index chapter. */
    protected static void open(int book, int chapter) throws Exception {
        home();
        for (int i = 0; i < book; i++) press(Keys.RIGHT);
        press(Keys.FIRE);
        for (int i = 0; i < chapter; i++) press(Keys.DOWN);
        // A negative chapter stops at the chapter list.
        if (chapter >= 0) press(Keys.FIRE);
    }

    /** The labels of the open menu. */
    protected static Vector<String> menu() throws Exception {
        Vector<String> labels = new Vector<String>();
        for (CodeEntry entry : (CodeEntry[]) field(form(), "menuEntries")) labels.add(entry.getLocalizedName());
        return labels;
    }

    /** Opens the options menu and chooses the item with this label. */
    protected static void choose(String label) throws Exception {
        press(Keys.SOFT_LEFT);
        // A missing label gives -1, which presses no DOWN, so the first item is chosen.
        int index = menu().indexOf(label);
        for (int i = 0; i < index; i++) press(Keys.DOWN);
        press(Keys.FIRE);
    }

    /** Writes a file under made/ on the test class path and returns its resource path. */
    protected static String resource(String name, byte[] data) throws Exception {
        // The file goes under the class path root, so the returned "/made/..." path opens through
        // ResourceLoader.
        File file = new File(new File(MidletHarness.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "made/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return "/made/" + name;
    }

    protected static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses so private fields declared in Form2 are found. It rethrows
        // once the search reaches Object.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ex) {
                if (type.getSuperclass() == null) throw ex;
            }
        }
    }

    /** The screen the MIDlet shows instead of the canvas. */
    protected static Displayable screen() throws Exception {
        // Polls up to two seconds; if nothing replaces the canvas, the canvas itself is returned.
        for (int i = 0; i < 40 && browser.getDisplay().getCurrent() == canvas; i++) Thread.sleep(50);
        return browser.getDisplay().getCurrent();
    }

    /** Presses the command with this label on the screen the MIDlet shows instead of the canvas; waits for the canvas. */
    protected static void command(String label) throws Exception {
        Displayable screen = screen();
        // The screen's commands and listener are reached by reflection so a command can be fired
        // as the device would fire it.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction((Command) command, screen);
            }
        }
        // Waits up to two seconds for the canvas to be shown again.
        for (int i = 0; i < 40 && browser.getDisplay().getCurrent() != canvas; i++) Thread.sleep(50);
    }

    /** Waits up to two seconds for the text to be printed, and fails if it isn't. */
    protected static void assertPrinted(String text) throws Exception {
        for (int i = 0; i < 40 && !printed().contains(text); i++) Thread.sleep(50);
        org.junit.Assert.assertTrue("printed: " + text, printed().contains(text));
    }

    protected static String printed() {
        synchronized (output) {
            return output.toString();
        }
    }
}
