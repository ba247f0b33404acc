/*
 * Drives the options menu and its jobs through the running MIDlet, using the harness's key presses
 * and reflection on private fields. It covers which items each screen lists, wrap-around
 * selection, help text with the version, and links and SMS checked as printed output. It also
 * covers pointer taps on the bottom bar, the palette and vibration read from the JAD, and menu
 * item codes. One MIDlet serves the whole JVM, so most tests start with home(), and a test that
 * changes a static setting restores it in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.melvezo.browser.Form2;
import com.melvezo.browser.MobileBrowser;
import com.melvezo.browser.RollingBookListForm;
import com.melvezo.browser.SmsComposeForm;

/** The options menu, help, links, SMS, pointer and settings jobs, through the running MIDlet. */
public class MenuTest extends MidletHarness {
    /**
     * Printed text announcing a request to open a URL; the link tests match it followed by the
     * expected URL.
     */
    private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

    /**
     * The highlighted row of the open options menu, read from the form's private
     * selectedMenuIndex.
     */
    private static int selectedItem() throws Exception {
        return ((Integer) field(form(), "selectedMenuIndex")).intValue();
    }

    @Test
    public void optionsMenuListsEachScreensOptionsWrapsAndCancels() throws Exception {
        home();
        press(Keys.SOFT_LEFT);
        assertTrue(form().isMenuOpen());
        // UP wraps from the first item to index 5, and DOWN then wraps back to 0.
        press(Keys.UP);
        assertEquals(5, selectedItem());
        press(Keys.DOWN);
        assertEquals(0, selectedItem());
        press(Keys.SOFT_RIGHT);
        assertFalse(form().isMenuOpen());
        // Cancelling the menu must not leave the carousel: only one form is counted.
        assertEquals(1, browser.getFormCount());
        open(0, -1);
        press(Keys.SOFT_LEFT);
        assertEquals(Arrays.asList("Help", "Garden site"), menu());
        // Closing the menu and pressing FIRE on the first chapter reaches its pages, whose menu
        // carries a different link from the chapter list's.
        press(Keys.SOFT_RIGHT, Keys.FIRE, Keys.SOFT_LEFT);
        assertEquals(Arrays.asList("Help", "Call the author"), menu());
        // The second chapter's pages show Help alone.
        open(0, 1);
        press(Keys.SOFT_LEFT);
        assertEquals(Arrays.asList("Help"), menu());
    }

    @Test
    public void optionWithoutEqualsSignAddsNoItem() throws Exception {
        // The array from getOptions is overwritten in place before a new carousel is built from
        // it, so the carousel reads just these two entries.
        String[] options = MobileBrowser.getOptions();
        Arrays.fill(options, null);
        options[0] = "Site=http://localhost/";
        options[1] = "No link here";
        Form2 carousel = new RollingBookListForm(browser);
        // A count of two shows that the entry without '=' adds no item.
        assertEquals(2, ((java.util.Vector<?>) field(carousel, "menuItems")).size());
    }

    @Test
    public void helpShowsEachScreensTextWithTheVersion() throws Exception {
        home();
        choose("Help");
        assertTrue(form().isDialogShown());
        // The dialog text is the screen's help line, then a newline, a space and the version.
        assertEquals("Left and right choose a book, select opens it.\n Version 1.0.0", field(form(), "dialogMessage"));
        press(Keys.SOFT_RIGHT);
        assertFalse(form().isDialogShown());
        open(0, -1);
        choose("Help");
        assertEquals("Up and down choose a chapter, select reads it.\n Version 1.0.0", field(form(), "dialogMessage"));
        // Closing the dialog and pressing FIRE opens the first chapter's pages from the chapter
        // list.
        press(Keys.SOFT_RIGHT, Keys.FIRE);
        choose("Help");
        assertEquals("Left and right turn the pages, Back returns to the chapters.\n Version 1.0.0", field(form(), "dialogMessage"));
        press(Keys.SOFT_RIGHT);
        assertFalse(form().isDialogShown());
        // Closing help must leave the pages screen in place rather than going back.
        assertTrue(form() instanceof PageScreen);
    }

    @Test
    public void linksAreHandedToThePhone() throws Exception {
        home();
        choose("Website");
        // The captured output only grows, but each expected URL here differs, so a later check
        // cannot be satisfied by an earlier request.
        assertPrinted(REQUEST + "http://localhost/");
        home();
        choose("Call us");
        assertPrinted(REQUEST + "tel:5550100");
        open(0, -1);
        choose("Garden site");
        assertPrinted(REQUEST + "http://localhost/garden");
        press(Keys.SOFT_RIGHT, Keys.FIRE);
        choose("Call the author");
        assertPrinted(REQUEST + "tel:5550199");
    }

    @Test
    public void smsIsSentAtOnceFromATextBoxOrFromAFillInForm() throws Exception {
        home();
        choose("Vote");
        // Vote sends a fixed message at once, with no screen to fill in.
        assertPrinted("SMS to sms://5550100: VOTE YES");

        choose("Write SMS");
        // Write SMS shows a TextBox in place of the canvas; command presses OK through the box's
        // own listener, then waits for the canvas.
        TextBox box = (TextBox) screen();
        box.setString("Hello there");
        command("OK");
        assertPrinted("SMS to sms://5550100: Hello there");
        assertSame(canvas, browser.getDisplay().getCurrent());

        choose("Feedback");
        Form form = (Form) screen();
        // Feedback builds a form holding a prompt StringItem, then a Name field and a phone-number
        // field.
        assertEquals("Tell us who you are", ((StringItem) form.get(0)).getText());
        assertEquals("Name", form.get(1).getLabel());
        assertEquals(TextField.PHONENUMBER, ((TextField) form.get(2)).getConstraints());
        ((TextField) form.get(1)).setString("Ann");
        ((TextField) form.get(2)).setString("5550123");
        command("OK");
        // In mode Y each value follows its label, and the parts are joined by ';' after the
        // leading keyword.
        assertPrinted("SMS to sms://5550100: FEEDBACK;Name:Ann;Phone:5550123");
        assertSame(canvas, browser.getDisplay().getCurrent());
    }

    @Test
    public void cancelSendsNoSms() throws Exception {
        home();
        choose("Write SMS");
        ((TextBox) screen()).setString("Never sent");
        command("Cancel");
        choose("Feedback");
        ((TextField) ((Form) screen()).get(1)).setString("Nobody");
        command("Cancel");
        // Cancel prints nothing to wait for, so a fixed half second gives any late send time to
        // appear before its absence is checked.
        Thread.sleep(500);
        assertFalse(printed().contains("Never sent"));
        assertFalse(printed().contains("Nobody"));
        assertSame(canvas, browser.getDisplay().getCurrent());
    }

    @Test
    public void fillInFormSendsValuesOnlyOrLabelsWithValues() throws Exception {
        home();
        try {
            // sendMode is static and shared by the whole JVM, so the finally puts Y back for the
            // other tests.
            SmsComposeForm.sendMode = "N";
            choose("Feedback");
            ((TextField) ((Form) screen()).get(1)).setString("Bob");
            command("OK");
            // Mode N drops the labels, so only the typed name follows the keyword.
            assertPrinted("SMS to sms://5550100: FEEDBACK;Bob;\n");
            SmsComposeForm.sendMode = "Y";
            choose("Feedback");
            ((TextField) ((Form) screen()).get(2)).setString("5550999");
            command("OK");
            // Name is empty here although Bob was typed before, so the form is built afresh each
            // time; mode Y keeps a label even for an empty value.
            assertPrinted("SMS to sms://5550100: FEEDBACK;Name:;Phone:5550999");
        } finally {
            SmsComposeForm.sendMode = "Y";
        }
    }

    @Test
    public void tapsOnTheBottomBarActAsSoftKeys() throws Exception {
        home();
        // Five pixels below the menu bar's top lands on the bar; twenty pixels above that is
        // content, and a tap there opens nothing.
        int bar = form().getMenuBarTop() + 5;
        canvas.pointerPressed(10, bar - 20);
        assertFalse(form().isMenuOpen());
        // A tap at the bar's left acts as the left soft key and opens the menu.
        canvas.pointerPressed(10, bar);
        assertTrue(form().isMenuOpen());
        // At the bar's right a tap acts as the right soft key: the first tap closes the menu, and
        // the next, with nothing open on the carousel, shows the exit prompt.
        canvas.pointerPressed(canvas.getWidth() - 10, bar);
        assertFalse(form().isMenuOpen());
        canvas.pointerPressed(canvas.getWidth() - 10, bar);
        assertTrue(form().isDialogShown());
        press(Keys.SOFT_RIGHT);
        assertFalse(form().isDialogShown());
    }

    @Test
    public void jadSettingsSetThePaletteAndVibration() {
        // These values come from MobileBrowser.jad, which the harness passes in as properties.
        assertEquals(0x202060, Form2.barColor);
        assertEquals(0xfffff0, Form2.barTextColor);
        assertEquals(0xe0e0f0, Form2.bgColor);
        assertEquals(0x101010, Form2.textColor);
        assertEquals(0x9fd0ff, Form2.selectedBgColor);
        assertEquals(0x000040, Form2.selectedTextColor);
        assertEquals(200, PageScreen.vibrateDuration);
    }

    @Test
    public void menuCodesCountTopLevelItemsOnly() throws Exception {
        Form2 form = new Form2(browser);
        // A fresh Form2 numbers its top-level items from 1.
        assertEquals(1, form.addMenuItem("a"));
        assertEquals(2, form.addMenuItem("b"));
        ((java.util.Vector<Object>) field(form, "menuItems")).addElement(new CodeEntry(0x0207, "sub of b"));
        // The entry pushed straight into menuItems above, named as b's sub-item, does not raise
        // the count, so c still gets 3.
        assertEquals(3, form.addMenuItem("c"));
    }

    @Test
    public void codeEntryShowsTheRawNameWithoutATranslation() {
        // A plain name comes back unchanged, while a name starting with '$' maps to a display
        // name, here Help.
        assertEquals("Website", new CodeEntry("Website").getLocalizedName());
        assertEquals("Help", new CodeEntry("$help").getLocalizedName());
    }
}
