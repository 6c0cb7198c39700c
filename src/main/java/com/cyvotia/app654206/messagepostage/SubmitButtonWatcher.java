/*
 * Keeps the submit button enabled only while the editor holds non-blank text, in line with
 * MessageSubmitTask, which throws for a blank message. Only afterTextChanged acts.
 */
package com.cyvotia.app654206.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitButtonWatcher implements TextWatcher {

	final MessagePostageActivity activity;

	SubmitButtonWatcher(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		final String newText = s.toString();
		// Whitespace such as "  " trims to empty and disables the button.
		if (newText == null || newText.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		}
		else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// do nothing
	}
}
