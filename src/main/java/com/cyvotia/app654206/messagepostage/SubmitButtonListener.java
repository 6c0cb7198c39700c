/*
 * On each submit click, shows the progress dialog and starts a background send of the editor text
 * and the current attachment to the activity's URL; the SubmissionCallback it creates closes that
 * dialog when the task ends.
 */
package com.cyvotia.app654206.messagepostage;

import android.view.View;

import com.cyvotia.app654206.util.NetworkUtils;

final class SubmitButtonListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	SubmitButtonListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final SubmissionCallback callback = new SubmissionCallback(this);
		this.activity
				.showDialog(3);
		final String message = this.activity.messageText.getText().toString();
		final MessageSubmitTask submitTask = new MessageSubmitTask(
				this.activity.url, message, this.activity.attachmentFile,
				callback);
		// Uses the NetworkUtils client when the config allows untrusted SSL.
		if (this.activity.useCustomHttpClient) {
			submitTask.setHttpClient(NetworkUtils.createHttpClient());
		}
		submitTask.execute();
	}
}
