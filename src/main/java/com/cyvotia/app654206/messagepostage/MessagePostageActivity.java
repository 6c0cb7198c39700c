/*
 * Shows a form that sends a text message and an optional picture to a URL given by the launching
 * intent. onCreate reads the URL from the intent or from saved state, picks a fixed camera output
 * file, and wires the editor and the attach and submit buttons to the listener classes.
 * onCreateDialog builds dialogs by id: 2 picks the picture source, 3 shows progress, 4 reports
 * success and 5 reports the error held in errorCode. onActivityResult stores the returned picture
 * in attachmentFile, which the submit listener reads and SubmissionCallback clears after a
 * success. The URL and the attachment path survive recreation through onSaveInstanceState.
 */
package com.cyvotia.app654206.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.cachedir.ExternalFilesSupport;
import com.cyvotia.app654206.config.AppConfig;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	static {
		// Runs once when the class loads, so it comes before the availability check in onCreate.
		ExternalFilesSupport.init();
	}

	private Button attachmentButton;
	EditText messageText;
	Button submitButton;
	ImageView attachmentIndicator;

	/**
	 * Target of the POST; it is non-blank after onCreate, because onCreate throws otherwise.
	 */
	String url;
	/**
	 * Picture to send, or null for none; onActivityResult sets it, saved state restores it, and a
	 * successful send clears it.
	 */
	File attachmentFile;
	/**
	 * The same path is passed to the camera for every capture, so each new photo is written over
	 * the last one.
	 */
	File cameraFile;
	/**
	 * Copied from the config's untrusted-SSL flag; when it is set, SubmitButtonListener gives the
	 * task a client from NetworkUtils.
	 */
	boolean useCustomHttpClient;
	/**
	 * Set by SubmissionCallback before dialog 5 is built: 1 server, 2 secure connection, 3
	 * network, 4 missing picture, anything else general.
	 */
	int errorCode;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch takes the URL from the intent, while a recreation takes the URL and the
		// attachment path from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			final Intent callingIntent = this.getIntent();
			if (callingIntent.hasExtra("com.cyvotia.app654206.UiExtra.URL")) {
				this.url = callingIntent.getStringExtra("com.cyvotia.app654206.UiExtra.URL");
			}
			else {
				// this activity cannot be used without an explicitly provided
				// URL
				throw new InvalidParameterException();
			}
		}
		else {
			this.url = savedInstanceState.getString("com.cyvotia.app654206.UiExtra.URL");
			final String attachmentFilePath = savedInstanceState
					.getString("attachment_picture_file_path");
			if (attachmentFilePath != null) {
				this.attachmentFile = new File(attachmentFilePath);
			}
		}
		// Both paths are checked here, so a blank extra such as "  " or a missing saved value also
		// throws.
		if (this.url == null || this.url.trim().length() == 0) {
			// see the comment for InvalidParameterException above
			throw new InvalidParameterException();
		}
		final AppConfig appConfig = ManagerRegistry.getInstance().getConfig()
				.getConfig();
		this.useCustomHttpClient = appConfig.isAllowUntrustedSsl();
		// Prefers the app's pictures directory, and otherwise builds the matching app-specific
		// path by hand under the external storage root.
		if (ExternalFilesSupport.isExternalFilesDirAvailable()) {
			this.cameraFile = new File(
					this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"camera_picture.jpg");
		}
		else {
			this.cameraFile = new File(
					Environment.getExternalStorageDirectory(), String.format(
							"/Android/data/%s/files/camera_picture.jpg", this.getPackageName()));
		}
		this.setContentView(R.layout.message_postage_activity);
		this.messageText = (EditText) this
				.findViewById(R.id.message_postage_activity_text_editor);
		this.attachmentButton = (Button) this
				.findViewById(R.id.message_postage_activity_attachment_button);
		this.attachmentIndicator = (ImageView) this
				.findViewById(R.id.message_postage_activity_attachment_indicator);
		// Shows the indicator again for an attachment carried over from saved state.
		if (this.attachmentFile != null) {
			this.attachmentIndicator.setVisibility(View.VISIBLE);
		}
		this.submitButton = (Button) this
				.findViewById(R.id.message_postage_activity_submission_button);
		this.messageText.addTextChangedListener(new SubmitButtonWatcher(this));
		this.attachmentButton.setOnClickListener(new AttachButtonListener(this));
		this.submitButton.setOnClickListener(new SubmitButtonListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app654206.UiExtra.URL", this.url);
		if (this.attachmentFile != null) {
			outState.putString("attachment_picture_file_path",
					this.attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero for both animation ids suppresses the exit transition.
		this.overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// An id not handled below returns null.
		Dialog dialog = null;
		switch (id) {
		case 2: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String galleryItemCaption = this
					.getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			// The gallery caption is also handed to the listener, which picks the action by
			// comparing labels.
			final CharSequence[] items = new CharSequence[] {
					galleryItemCaption,
					this.getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
			builder.setCancelable(true)
					.setTitle(
							this.getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(
							items,
							new AttachmentChoiceListener(this, items,
									galleryItemCaption));
			dialog = builder.create();
		}
			break;
		case 3: {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog
					.setMessage(this
							.getString(R.string.message_postage_activity_progress_dialog_notification));
			// Not cancelable, so it stays up until SubmissionCallback removes it when the task
			// ends.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
			break;
		// The success dialog is never removed, so it is built once and shown again on later
		// successes.
		case 4:
			dialog = this.createOutcomeDialog(this
					.getString(R.string.message_postage_activity_success_notification));
			break;
		case 5: {
			String message = null;
			// The callback removes the error dialog before showing it, so it is built anew for each
			// errorCode.
			switch (this.errorCode) {
			case 1:
				message = this
						.getString(R.string.message_postage_activity_server_error_notification);
				break;
			case 2:
				message = this
						.getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case 3:
				message = this
						.getString(R.string.message_postage_activity_network_error_notification);
				break;
			case 4:
				message = this
						.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
			default:
				message = this
						.getString(R.string.message_postage_activity_general_error_notification);
			}
			dialog = this
					.createOutcomeDialog(message);
		}
			break;
		}
		return dialog;
	}

	/**
	 * Builds a non-cancelable message box whose one button closes it through
	 * DialogDismissListener.
	 */
	private AlertDialog createOutcomeDialog(final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setMessage(message)
				.setNeutralButton(
						this.getString(R.string.outcome_dialog_single_button_caption),
						new DialogDismissListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Any result other than OK, such as a canceled camera or gallery, leaves the current
		// attachment unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// camera capture
				this.attachmentFile = this.cameraFile;
				break;
			case 1:
				// gallery pick
				final Cursor cursor = this.managedQuery(data.getData(),
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// The gallery result is turned into a file path through the DATA column of the
				// first row; a pick with no row or no path attaches nothing, as a canceled one.
				final String filePath = cursor.moveToFirst() ? cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
				if (filePath == null || filePath.length() == 0) {
					return;
				}
				this.attachmentFile = new File(filePath);
				break;
			}
			// Runs after either case and after any other request code with an OK result; only the
			// early return for an empty gallery path skips it.
			this.attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The camera file is deleted when the form is left, whether or not it was ever written or
		// sent; a rotation keeps it for the restored attachment.
		if (this.isFinishing()) {
			this.cameraFile.delete();
		}
		super.onDestroy();
	}
}
