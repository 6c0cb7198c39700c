/*
 * Starts the picture source chosen in the attachment dialog: a gallery pick under request code 1,
 * or a camera capture under request code 0 that writes to the activity's camera file. The
 * activity's onActivityResult tells the two results apart by these codes.
 */
package com.cyvotia.app654206.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {

	final MessagePostageActivity activity;

	final CharSequence[] choices;

	final String galleryLabel;

	AttachmentChoiceListener(final MessagePostageActivity activity,
			final CharSequence[] choices, final String galleryLabel) {
		this.activity = activity;
		this.choices = choices;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Choices are matched by label text, so every entry other than the gallery caption goes to
		// the camera.
		if (this.choices[which].equals(this.galleryLabel)) {
			final Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.activity.startActivityForResult(intent,
					1);
		}
		else {
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(this.activity.cameraFile));
			this.activity.startActivityForResult(intent,
					0);
		}
	}
}
