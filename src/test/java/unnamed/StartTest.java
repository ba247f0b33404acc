package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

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
        press(Keys.SOFT_LEFT);
        assertEquals(Arrays.asList("Help", "Website", "Call us", "Write SMS", "Feedback", "Vote"), menu());
    }
}
