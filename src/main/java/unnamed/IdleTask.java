/*
 * A timer task that refreshes the form's widgets, skipping the run whenever the canvas is not on
 * screen or a menu, update or dialog is active.
 */
package unnamed;

import java.util.TimerTask;

import com.melvezo.browser.Form2;

final class IdleTask extends TimerTask {
	private Form2 form;
	private MainCanvas canvas;

	IdleTask(final MainCanvas canvas, final Form2 form) {
		this.canvas = canvas;
		this.form = form;
	}

	public final void run() {
		if (this.canvas.display.getCurrent() != this.canvas) {
			return;
		}
		if (this.form.isMenuOpen() || this.form.isUpdating() || this.form.isDialogShown()) {
			return;
		}
		this.form.updateWidgets();
	}
}
