/*
 * Follows a reader's path through the running MIDlet: the book carousel, the chapter list and the
 * pages screen. After each key press it reads the form's private state by reflection. The tests
 * cover wrap-around and end stops, the title marquee and its setting, the chapter list's scroll
 * window, page-turn limits, what the pages hold, and Back. Tests that change shared lists or
 * settings restore them in finally blocks, since one MIDlet serves the whole JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.melvezo.browser.MobileBrowser;
import com.melvezo.browser.RollingBookListForm;

/** The reading jobs, through the running MIDlet. */
public class ReadingTest extends MidletHarness {
    private static int selectedBook() throws Exception {
        return ((Integer) field(form(), "selectedIndex")).intValue();
    }

    private static LayoutItem[] items() throws Exception {
        return (LayoutItem[]) field(form(), "items");
    }

    private static int page() throws Exception {
        return ((Integer) field(form(), "pageIndex")).intValue();
    }

    @Test
    public void carouselArrowsSelectTheNeighbourAndWrap() throws Exception {
        home();
        // LEFT from book 0 wraps to the last of the three books.
        press(Keys.LEFT);
        assertEquals(2, selectedBook());
        press(Keys.RIGHT);
        assertEquals(0, selectedBook());
        press(Keys.RIGHT);
        assertEquals(1, selectedBook());
        // The selected title shows as a single ScrollingText widget.
        assertEquals(1, form().getWidgetCount());
        ScrollingText title = (ScrollingText) ((ImageList) field(form(), "widgets")).get(0);
        Object offset = field(title, "scrollOffset");
        // The offset must change while the test only sleeps, so the marquee moves by itself.
        Thread.sleep(800);
        assertNotEquals("the marquee moves", offset, field(title, "scrollOffset"));
    }

    @Test
    public void carouselWithFewerThanThreeBooksStopsAtTheEnds() throws Exception {
        home();
        // Removing the last book leaves two, and selection then stops at the ends; the finally
        // puts the book back.
        Vector<Object> books = (Vector<Object>) field(form(), "books");
        Object last = books.lastElement();
        books.removeElement(last);
        try {
            press(Keys.LEFT);
            assertEquals(0, selectedBook());
            press(Keys.RIGHT, Keys.RIGHT);
            assertEquals(1, selectedBook());
        } finally {
            books.addElement(last);
        }
    }

    @Test
    public void carouselTitleIsMovingStaticOrHiddenAsTheSettingSays() throws Exception {
        home();
        try {
            // rollingText is a static setting: "false" shows the title as plain status text with
            // no widget.
            MobileBrowser.rollingText = "false";
            press(Keys.RIGHT);
            assertEquals(0, form().getWidgetCount());
            assertEquals("A Single Tale", field(form(), "statusText"));
            // "no" hides the title completely.
            MobileBrowser.rollingText = "no";
            press(Keys.RIGHT);
            assertEquals(0, form().getWidgetCount());
            assertEquals("", field(form(), "statusText"));
        } finally {
            MobileBrowser.rollingText = "true";
        }
    }

    @Test
    public void fireOpensTheChapterListOfTheBook() throws Exception {
        open(0, -1);
        assertTrue(form() instanceof Source);
        assertEquals("The Garden Stories", ((Book) field(form(), "content")).getTitle());
        Vector<?> rows = (Vector<?>) field(form(), "items");
        assertEquals("In Which the Gardener Finds a Very Long and Winding Path", rows.elementAt(0));
        assertEquals("The Pond", rows.elementAt(1));
        assertEquals("The Hedge", rows.elementAt(2));
        // One row per chapter, holding the chapter's title text.
        assertEquals(3, rows.size());
    }

    @Test
    public void fireOnABookWithOneChapterOpensItsPages() throws Exception {
        // A book with a single chapter skips the chapter list, and Back returns straight to the
        // carousel.
        open(1, -1);
        assertTrue(form() instanceof PageScreen);
        assertEquals("The Only Chapter", items()[0].text);
        press(Keys.SOFT_RIGHT);
        assertTrue(form() instanceof RollingBookListForm);
    }

    @Test
    public void chapterListSelectionWrapsAndTooWideTitlesScroll() throws Exception {
        open(0, -1);
        Source list = (Source) form();
        // The first title is too wide and gets a scrolling widget; the second fits and gets none.
        assertEquals(1, list.getWidgetCount());
        press(Keys.DOWN);
        assertEquals(1, list.getSelectedIndex());
        assertEquals(0, list.getWidgetCount());
        // From row 1, UP reaches 0 and then wraps to 2, the last chapter.
        press(Keys.UP, Keys.UP);
        assertEquals(2, list.getSelectedIndex());
        press(Keys.DOWN);
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    public void chapterListWindowFollowsTheSelectionWhenRowsDoNotFit() throws Exception {
        open(0, -1);
        Source list = (Source) form();
        // Twenty extra rows make 23 in all, more than fit, so updateScrollBar creates the bar.
        for (int i = 0; i < 20; i++) list.addItem("Extra " + i);
        list.updateScrollBar();
        ScrollBar bar = (ScrollBar) field(list, "scrollBar");
        assertTrue("the scroll bar shows", bar != null);
        // The rows that fit are the space between header and menu bar divided by the default font
        // height plus 4.
        int visible = (list.getMenuBarTop() - list.getHeaderHeight()) / (Font.getDefaultFont().getHeight() + 4);
        for (int i = 0; i < 15; i++) press(Keys.DOWN);
        assertEquals(15, list.getSelectedIndex());
        // The window's first row must keep the selected row inside the window.
        assertTrue(bar.first > 0 && bar.first <= 15 && 15 < bar.first + visible);
        for (int i = 0; i < 15; i++) press(Keys.UP);
        assertEquals(0, bar.first);
        press(Keys.UP);
        // UP from row 0 wraps to row 22, and the window follows it to the bottom.
        assertEquals(22, list.getSelectedIndex());
        assertTrue(bar.first <= 22 && 22 < bar.first + visible);
    }

    @Test
    public void chapterPagesTurnAndStopAtBothEnds() throws Exception {
        open(0, 0);
        assertTrue(form() instanceof PageScreen);
        LayoutItem[] items = items();
        int pages = ((Integer) field(form(), "pageCount")).intValue();
        assertTrue(pages > 3);
        // The title is wrapped into bold items (type 2); joining them with spaces gives the whole
        // title back.
        assertEquals("In Which the Gardener Finds a Very Long and Winding Path", concat(items, 2));
        assertEquals(0, page());
        press(Keys.UP);
        assertEquals(0, page());
        // Two presses beyond the page count must still stop on the last page.
        for (int i = 0; i < pages + 2; i++) press(Keys.RIGHT);
        assertEquals(pages - 1, page());
        press(Keys.LEFT);
        assertEquals(pages - 2, page());
        // DOWN turns the page forward, just as RIGHT does.
        press(Keys.DOWN);
        assertEquals(pages - 1, page());
    }

    @Test
    public void chapterPagesHoldThePictureCentredLinesBreakAndAd() throws Exception {
        open(0, 0);
        LayoutItem picture = null, ad = null, pageBreak = null;
        int adPageItems = 0;
        for (LayoutItem item : items()) {
            if (item == null) continue;
            if (item.type == 4) picture = item;
            if (item.type == 5) ad = item;
            // A page break shows as an empty, centred, plain-text item.
            if (item.text.equals("") && item.type == 3 && item.centered) pageBreak = item;
        }
        assertEquals("<img1>", picture.text);
        // Height scales with the screen's width: at 176 pixels wide, 90 * 176 / 240 = 66.
        assertEquals("scaled from 240x90 to the screen's width", 90 * canvas.getWidth() / 240, picture.height);
        assertEquals("<ad1>", ad.text);
        for (LayoutItem item : items()) if (item != null && item.page == ad.page) adPageItems++;
        // The ad is the only item on its page.
        assertEquals(1, adPageItems);
        for (LayoutItem item : items()) {
            if (item != null && item.text.startsWith("A centred verse")) assertTrue(item.centered);
            if (item != null && item.text.startsWith("After the break")) assertEquals(pageBreak.page, item.page);
            // Text before the break lies on earlier pages, while text after it shares the break's
            // page.
            if (item != null && item.text.startsWith("The picture above")) assertTrue(item.page < pageBreak.page);
        }
        for (int i = 0; i < ad.page; i++) press(Keys.RIGHT);
        long start = System.currentTimeMillis();
        form().paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
        // Painting the ad page into an offscreen image must return within a second.
        assertTrue("the ad page paints without waiting", System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void backGoesFromThePagesToTheChapterListAndToTheCarousel() throws Exception {
        open(0, 1);
        assertTrue(form() instanceof PageScreen);
        press(Keys.SOFT_RIGHT);
        assertTrue(form() instanceof Source);
        press(Keys.SOFT_RIGHT);
        assertTrue(form() instanceof RollingBookListForm);
        // Two Backs leave the carousel as the only form.
        assertEquals(1, browser.getFormCount());
    }

    /**
     * Joins the text of the non-null items of one type, with single spaces between them.
     */
    private static String concat(LayoutItem[] items, int type) {
        StringBuilder text = new StringBuilder();
        for (LayoutItem item : items) if (item != null && item.type == type) text.append(text.length() > 0 ? " " : "").append(item.text);
        return text.toString();
    }
}
