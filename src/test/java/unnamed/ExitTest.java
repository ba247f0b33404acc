/*
 * Checks the exit prompt through the running MIDlet. The right soft key opens a yes/no dialog, and
 * pressing it again closes the dialog and leaves the MIDlet current. The left key on a reopened
 * dialog ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit prompt, in a JVM of its own since Yes ends the MIDlet. */
public class ExitTest extends MidletHarness {
    @Test
    public void exitAsksAndNoKeepsRunningWhileYesEndsTheMidlet() throws Exception {
        press(Keys.SOFT_RIGHT);
        assertTrue(form().isDialogShown());
        press(Keys.SOFT_RIGHT);
        assertFalse(form().isDialogShown());
        assertSame(browser, MIDletBridge.getCurrentMIDlet());
        press(Keys.SOFT_RIGHT, Keys.SOFT_LEFT);
        // Polls up to two seconds (40 × 50 ms) for another MIDlet to become current after the left
        // key confirms.
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == browser; i++) Thread.sleep(50);
        assertNotSame(browser, MIDletBridge.getCurrentMIDlet());
    }
}
