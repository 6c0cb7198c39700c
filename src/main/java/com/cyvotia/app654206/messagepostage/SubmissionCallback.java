/*
 * Applies the submit task's outcome to the form on the UI thread. Success swaps the progress
 * dialog for the success dialog and clears the text and attachment; failure stores the code and
 * rebuilds the error dialog.
 */
package com.cyvotia.app654206.messagepostage;

import android.view.View;

import com.cyvotia.app654206.StateListener;

final class SubmissionCallback implements StateListener {

	final SubmitButtonListener submitter;

	SubmissionCallback(final SubmitButtonListener submitter) {
		this.submitter = submitter;
	}

	@Override
	public final void onStateChanged() {
		this.submitter.activity
				.removeDialog(3);
		this.submitter.activity
				.showDialog(4);
		// Clearing the text also disables submit through the watcher.
		this.submitter.activity.messageText.setText("");
		this.submitter.activity.attachmentFile = null;
		this.submitter.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onStateChangedTo(final int errorCode) {
		this.submitter.activity.errorCode = errorCode;
		this.submitter.activity
				.removeDialog(3);
		this.submitter.activity
				.removeDialog(5);
		this.submitter.activity
				.showDialog(5);
	}

}
