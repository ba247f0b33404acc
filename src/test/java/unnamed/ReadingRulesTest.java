/*
 * Checks the rules that reading rests on, partly through the running MIDlet and partly by direct
 * calls. It tests how chapter sources split into prefix, title, options and body, and how
 * PageScreen assigns each line to a page. It tests how Book reads sections of a book file under
 * each cipher setting, and how Dictionary grows and replaces keys. The book helper writes
 * edge-case book files under made/ on the test class path, so these cases need no shipped file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules that reading rests on: chapter parsing, page layout, the book file, the dictionary. */
public class ReadingRulesTest extends MidletHarness {
    /**
     * Opens the given book's chapter list and returns the parsed entry at index from the form's
     * private chapters list.
     */
    private static Metadata chapter(int book, int index) throws Exception {
        open(book, -1);
        return (Metadata) ((ImageList) field(form(), "chapters")).get(index);
    }

    /** Writes a book file of these name and body pairs, the index first, with no shift, and opens it. */
    private static Book book(String file, Object... namesAndBodies) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The header is written field by field in the order Book.open reads it; writeChars stores
        // each char as two bytes.
        out.writeChars("MJBOOK");
        out.writeInt(1);
        out.writeLong(namesAndBodies.length / 2);
        out.writeByte(2);
        out.writeByte(0);
        // Formatting an empty string to %32s gives 32 spaces, written as 64 bytes.
        out.writeChars(String.format("%32s", ""));
        out.writeLong(0);
        for (int i = 0; i < namesAndBodies.length; i += 2) {
            // Each index entry holds the name left-aligned and space-padded to 30 chars, the
            // body's byte length, and a zero long.
            out.writeChars(String.format("%-30s", namesAndBodies[i]));
            out.writeLong(((byte[]) namesAndBodies[i + 1]).length);
            out.writeLong(0);
        }
        // The bodies are appended after the whole index, in entry order.
        for (int i = 1; i < namesAndBodies.length; i += 2) out.write((byte[]) namesAndBodies[i]);
        // resource writes the bytes to a class-path file, so Book.open can read it as a resource.
        return Book.open(resource(file, bytes.toByteArray()));
    }

    @Test
    public void sourceSplitsPrefixOptionsAndBodyAndCutsABodyAtAFollowingItalic() throws Exception {
        // The first chapter has no prefix or options, and its body runs up to an ad tag.
        Metadata first = chapter(0, 0);
        assertNull(first.prefix);
        assertNull(first.options);
        assertTrue(first.body.trim().endsWith("<ad1>"));
        Metadata withOptions = chapter(0, 1);
        assertEquals("The Pond", withOptions.title);
        assertEquals("Read slowly", withOptions.options);
        assertEquals("\nThe pond is quiet in the morning.\n", withOptions.body);
        Metadata withPrefix = chapter(0, 2);
        // The third chapter has a prefix parsed apart from its title and body.
        assertEquals("Part Two", withPrefix.prefix);
        assertEquals("\nThe hedge grows tall in summer.\n", withPrefix.body);
        assertEquals("\nWe walk to the hill.\n", chapter(2, 0).body);
        assertEquals("Later", chapter(2, 1).prefix);

        Source list = (Source) browser.getForm("ChapterForm");
        // The chapter list is fed a made-up book whose content mixes bold titles, italic options
        // and an unclosed tag.
        list.loadContent(book("tags.mjb", "index.txt", "x\nTags".getBytes("UTF-8"), "content.txt.utf8",
                "<b>A</b> <i>x<b>B</b> <i>open".getBytes("UTF-8")), 0);
        ImageList entries = (ImageList) field(list, "chapters");
        // A's italic options are not closed before the bold title B, so they end at B and leave
        // A's body empty.
        assertEquals("an options tag closed after the next title ends there", "x", ((Metadata) entries.get(0)).options);
        assertEquals("", ((Metadata) entries.get(0)).body);
        // B's options tag is never closed, so its options run to the end of the text.
        assertEquals("an options tag never closed runs to the end", "open", ((Metadata) entries.get(1)).options);
    }

    /** Lays the body out under the title "T" with book01's picture sizes; returns the page of each line. */
    private static int[] layout(String body) throws Exception {
        home();
        PageScreen screen = (PageScreen) browser.getForm("TextForm");
        // Loaded under the title T; items holds one LayoutItem per line, with index 0 the title
        // and null for a dropped slot.
        screen.load(Book.open("/project/books/book01.mjb"), null, null, "T", body, 0, 0);
        LayoutItem[] items = (LayoutItem[]) field(screen, "items");
        int[] pages = new int[items.length + 1];
        // -1 marks a null slot, and the extra last entry holds pageCount.
        for (int i = 0; i < items.length; i++) pages[i] = items[i] == null ? -1 : items[i].page;
        pages[items.length] = ((Integer) field(screen, "pageCount")).intValue();
        return pages;
    }

    @Test
    public void layoutBreaksPagesAtOverflowPicturesAdsAndParagraphs() throws Exception {
        StringBuilder lines = new StringBuilder("a");
        for (int i = 0; i < 40; i++) lines.append("\na");
        int[] overflow = layout(lines.toString());
        // The 41 lines of 'a' overflow page 0; firstOnPage1 ends as the index of the first item on
        // page 1.
        int firstOnPage1 = 0;
        while (overflow[firstOnPage1] == 0) firstOnPage1++;
        assertEquals(1, overflow[firstOnPage1]);
        // The last line's page plus one equals pageCount, so no empty page trails.
        assertEquals(overflow[overflow.length - 2] + 1, overflow[overflow.length - 1]);

        // With k = firstOnPage1 the cut keeps 2k-5 chars, which is k-2 lines of 'a' (k = 12 gives
        // 19 chars and 10 lines). With the title, page 0 then holds k-1 items, one short of full,
        // and the taller picture at index k-1 still moves to page 1.
        int[] picture = layout(lines.substring(0, 2 * firstOnPage1 - 5) + "\n<img1>\nb");
        assertEquals(0, picture[firstOnPage1 - 2]);
        assertEquals("a picture that does not fit opens the next page", 1, picture[firstOnPage1 - 1]);
        assertEquals(1, picture[firstOnPage1]);

        // The ad takes page 1 alone, pushing b to page 2 and making three pages.
        int[] ad = layout("a\n<ad1>\nb");
        assertEquals(0, ad[1]);
        assertEquals("an ad stands on a page of its own", 1, ad[2]);
        assertEquals(2, ad[3]);
        assertEquals(3, ad[4]);

        // <p> opens page 1, sits at its top with b after it, and makes two pages.
        int[] paragraph = layout("a\n<p>\nb");
        assertEquals(0, paragraph[1]);
        assertEquals(1, paragraph[2]);
        assertEquals(1, paragraph[3]);
        assertEquals(2, paragraph[4]);
    }

    @Test
    public void layoutDropsAParagraphBreakAtThePageTop() throws Exception {
        // The <p> would fall at the top of page 2, right after the ad, so it is dropped there.
        int[] pages = layout("<ad1>\n<p>\nb");
        assertEquals(1, pages[1]);
        assertEquals("b follows the ad on the next page", 2, pages[2]);
        assertEquals("the dropped break's slot stays empty", -1, pages[3]);
        assertEquals(3, pages[4]);
        // A trailing <p> after an ad adds no page, so the count stays at 2.
        assertEquals(2, layout("a\n<ad1>\n<p>")[4]);
    }

    @Test
    public void bookReadsTextAndPicturesUnderEachCipherAction() throws Exception {
        // book01 to book03 carry cipher actions 0, 1 and 2; each must give readable text and a
        // 60x80 cover.
        for (int i = 1; i <= 3; i++) {
            Book book = Book.open("/project/books/book0" + i + ".mjb");
            assertEquals((byte) (i - 1), ((BookHeader) field(book, "header")).getCipherAction());
            assertTrue(book.getStringFromIndex(book.findIndex("content.txt.utf8")).startsWith("<b>"));
            Image cover = book.getCoverImage();
            assertEquals(60, cover.getWidth());
            assertEquals(80, cover.getHeight());
        }
        Book book = Book.open("/project/books/book01.mjb");
        assertEquals(240, book.loadImage(book.findIndex("img1.png")).getWidth());
        assertEquals(-1, book.findIndex("missing.png"));
        // book04 does not open and gives null.
        assertNull(Book.open("/project/books/book04.mjb"));
        Method section = Book.class.getDeclaredMethod("openSection", int.class);
        section.setAccessible(true);
        for (int i = 1; i <= 3; i++) {
            // The private openSection is called with -1, the section this test reads as the cover
            // stream.
            PageStream cover = (PageStream) section.invoke(Book.open("/project/books/book0" + i + ".mjb"), -1);
            assertEquals("a single byte is read with the key too", 0x89, cover.read());
            // A skip far past the end returns only the bytes left, equal to available(), and read
            // then gives -1.
            assertEquals("a skip stops at the section's end", cover.available(), cover.skip(1 << 20));
            assertEquals(-1, cover.read());
        }
    }

    @Test
    public void bookLongerThanTheReadBufferFindsEachSectionAndAMissingOneGivesNoImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // 9000 padding chars make the index section long, so the later sections lie far from the
        // file's start.
        char[] padding = new char[9000];
        Arrays.fill(padding, '#');
        Book book = book("long.mjb", "index.txt", ("x\nLong\n" + new String(padding)).getBytes("UTF-8"),
                "content.txt.utf8", "<b>A</b>text".getBytes("UTF-8"), "p.png", png.toByteArray());
        assertEquals("<b>A</b>text", book.getStringFromIndex(book.findIndex("content.txt.utf8")));
        assertEquals(7, book.loadImage(book.findIndex("p.png")).getWidth());
        // An index past the entries gives null for the image.
        assertNull(book.loadImage(99));
    }

    @Test
    public void dictionaryGrowsPastItsLoadFactorAndReplacesEqualKeys() {
        Dictionary dictionary = new Dictionary();
        // 100 puts force the table to grow past its load factor, and every key must still be found
        // after that.
        for (int i = 0; i < 100; i++) assertNull(dictionary.put("key" + i, "value" + i));
        for (int i = 0; i < 100; i++) assertEquals("value" + i, dictionary.get("key" + i));
        // new String makes a key that is equal but distinct, so replacement goes by equals; put
        // returns the old value.
        assertEquals("value7", dictionary.put(new String("key7"), "seven"));
        assertEquals("seven", dictionary.get("key7"));
        assertNull(dictionary.get("key100"));
    }
}
