/*
 * Exits the browser through the owning form when the exit dialog reports action code 2.
 */
package com.melvezo.browser;

import unnamed.DialogListener;

final class ExitPromptListener implements DialogListener {

	private RollingBookListForm owner;

	ExitPromptListener(RollingBookListForm owner) {
		this.owner = owner;
	}

	public final void onDialogResult(int action) {
		if (action == 2) {
			owner.browser.exit();
		}
	}
}
