/*
 * Posts a message and an optional picture file as a multipart HTTP form on a background thread,
 * then reports the outcome to a StateListener on the UI thread. sendMessage builds the form from
 * the config's device id, display name and numeric key together with the message, sends it, and
 * maps each failure to a code kept in a field. onPostExecute then passes either success or that
 * code to the listener. setHttpClient has to be called before execute to replace the default
 * client.
 */
package com.cyvotia.app654206.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.StateListener;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Integer, Boolean> {

	private final String postUrl;

	private final String message;

	private final StateListener listener;

	/**
	 * The default client, replaced through setHttpClient before execute.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	private final File attachment;

	/**
	 * Written on the background thread and read in onPostExecute: 1 non-success status, 2 SSL
	 * failure, 3 protocol or other I/O failure, 4 attachment file not found.
	 */
	private int errorCode;

	@Override
	protected final Boolean doInBackground(final Void... params) {
		return this.sendMessage();
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		// With a null listener the outcome is dropped.
		if (this.listener != null) {
			if (result.booleanValue()) {
				this.listener.onStateChanged();
			}
			else {
				this.listener.onStateChangedTo(this.errorCode);
			}
		}
	}

	public MessageSubmitTask(final String postUrl, final String message,
			final File attachment, final StateListener listener) {
		// Blank means empty after trim, so a message made only of spaces throws before any network
		// work.
		if (postUrl == null || postUrl.trim().length() == 0 || message == null
				|| message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.postUrl = postUrl;
		this.message = message;
		// A null attachment sends the form without a photo part.
		this.attachment = attachment;
		this.listener = listener;
	}

	private Boolean sendMessage() {
		try {
			final AppConfig appConfig = ManagerRegistry.getInstance()
					.getConfig().getConfig();
			final String deviceId = appConfig.getDeviceId();
			final String applicationName = appConfig.getDisplayName();
			// The numeric key is sent as decimal text.
			final String applicationId = Integer.toString(appConfig.getPk());
			final HttpPost httpPost = new HttpPost(this.postUrl);
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("device_id", new StringBody(
					deviceId));
			multipartEntity.addPart("application_id",
					new StringBody(applicationId));
			multipartEntity.addPart("application_name", new StringBody(applicationName));
			multipartEntity.addPart("message", new StringBody(this.message));
			// The file is read only when the request is sent, so a missing file surfaces below as
			// FileNotFoundException with code 4.
			if (this.attachment != null) {
				multipartEntity
						.addPart("photo",
								new FileBody(this.attachment));
			}
			httpPost.setEntity(multipartEntity);
			LoggerService.getLogger().info(
					String.format(
							"started submitting a message through HTTP POST (URL=%s)",
							this.postUrl));
			final HttpResponse response = this.httpClient.execute(httpPost);

			final int statusCode = response.getStatusLine().getStatusCode();
			// NetworkUtils decides which status codes count as success; any other code becomes
			// error 1.
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				LoggerService
						.getLogger()
						.info(String
								.format("a message was successfully delivered (StatusCode=%s)",
										statusCode));
				return true;
			}
			else {
				this.errorCode = 1;
				LoggerService
						.getLogger()
						.info(String
								.format("message delivery failed because of a non-success HTTP"
										+ " status code received from the server (StatusCode=%s)",
										statusCode));
				return false;
			}
		}
		catch (final UnsupportedEncodingException e) {
			// Rethrown unchecked, so it escapes the task instead of becoming an error code.
			throw new RuntimeException(e);
		}
		catch (final ClientProtocolException e) {
			this.errorCode = 3;
			LoggerService.getLogger().info(
					String.format(
							"a ClientProtocolException occurred while sending a message: %s",
							e.getMessage()));
			return false;
		}
		catch (final IOException e) {
			// SSL and missing-file failures are split out by type, and any other I/O failure
			// counts as network error 3.
			if (e instanceof SSLException) {
				this.errorCode = 2;
				LoggerService.getLogger().info(
						String.format(
								"an SSLException occurred while sending a message: %s",
								e.getMessage()));
			}
			else if (e instanceof FileNotFoundException) {
				this.errorCode = 4;
				LoggerService
						.getLogger()
						.info(String
								.format("a FileNotFoundException occurred while reading an attachment picture"
										+ " from the device during message submission: %s",
										e.getMessage()));
			}
			else {
				this.errorCode = 3;
				LoggerService.getLogger().info(
						String.format(
								"an IOException occurred while sending a message: %s",
								e.getMessage()));
			}
			return false;
		}
	}

	/**
	 * Called by SubmitButtonListener before execute when untrusted SSL is allowed.
	 */
	public final void setHttpClient(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
