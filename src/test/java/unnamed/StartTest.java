/*
 * Checks the MIDlet's start-up through the harness: the first form is a book carousel holding
 * three titles in a set order, whose left soft key opens a six-item menu. Further tests cover a
 * restart and the lookup of a JPEG background from a swapped resource root.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.melvezo.browser.Form2;
import com.melvezo.browser.RollingBookListForm;

public class StartTest extends MidletHarness {
    @Test
    public void startsOnTheCarouselOfTheShippedBooksWithTheJadOptions() throws Exception {
        assertTrue(form() instanceof RollingBookListForm);
        Vector<?> books = (Vector<?>) field(form(), "books");
        assertEquals(3, books.size());
        assertEquals("The Garden Stories", ((Book) books.elementAt(0)).getTitle());
        assertEquals("A Single Tale", ((Book) books.elementAt(1)).getTitle());
        assertEquals("Two Short Walks", ((Book) books.elementAt(2)).getTitle());
        // The menu labels are read only after the soft key press opens the menu.
        press(Keys.SOFT_LEFT);
        assertEquals(Arrays.asList("Help", "Website", "Call us", "Write SMS", "Feedback", "Vote"), menu());
    }

    @Test
    public void resumingShowsTheCarouselWithNoLogoLeftBelowIt() throws Exception {
        browser.startApp();
        assertTrue(form() instanceof RollingBookListForm);
        // Popping after a second startApp must still leave the carousel, so the restart stacked no
        // extra form.
        browser.popForm();
        assertTrue(form() instanceof RollingBookListForm);
    }

    @Test
    public void backgroundIsFoundUnderItsJpgName() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        String root = Localizer.resourceRoot;
        Field background = Form2.class.getDeclaredField("backgroundImage");
        background.setAccessible(true);
        try {
            // Removing the file name from the returned path leaves its folder as the root.
            Localizer.resourceRoot = resource("background.jpg", jpg.toByteArray()).replace("background.jpg", "");
            // Clearing the static field keeps an earlier image from satisfying the check.
            background.set(null, null);
            assertNotNull(form().getBackgroundImage());
        } finally {
            Localizer.resourceRoot = root;
            background.set(null, null);
        }
    }
}
