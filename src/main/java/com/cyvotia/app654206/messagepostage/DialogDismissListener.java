/*
 * Closes the dialog its button belongs to; the activity gives it to the single button of its
 * success and error dialogs.
 */
package com.cyvotia.app654206.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final MessagePostageActivity activity;

	DialogDismissListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
