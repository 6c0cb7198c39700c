/*
 * Opens the picture-source dialog, id 2, in the owning activity each time the attach button is
 * clicked.
 */
package com.cyvotia.app654206.messagepostage;

import android.view.View;

final class AttachButtonListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	AttachButtonListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.showDialog(2);
	}
}
