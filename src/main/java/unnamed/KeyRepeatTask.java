/*
 * Timer task that passes one key code to the canvas's keyRepeated on each run.
 */
package unnamed;

import java.util.TimerTask;

final class KeyRepeatTask extends TimerTask {
    private int keyCode;
    private MainCanvas canvas;

    KeyRepeatTask(final MainCanvas canvas, final int keyCode) {
        this.canvas = canvas;
        this.keyCode = keyCode;
    }

    public final void run() {
        // only repeat while the canvas is on screen
        if (canvas.display.getCurrent() != this.canvas) {
            return;
        }
        canvas.keyRepeated(keyCode);
    }
}
