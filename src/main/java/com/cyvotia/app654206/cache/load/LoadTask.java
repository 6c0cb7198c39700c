/*
 * Runs one queued Cacheable load as an AsyncTask, saves the returned status on the item and
 * reports it twice: onUpdate from the background method, then onSuccess with the same value from
 * onPostExecute.
 */
package com.cyvotia.app654206.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class LoadTask extends AsyncTask<LoadParams, Void, Integer> {

	private LoadParams params;

	public LoadTask() {
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if (params != null && params.getListener() != null) {
			params.getListener().onSuccess(params.getCacheable(), result);
		}
	}

	@Override
	protected final Integer doInBackground(LoadParams... theseParams) {
		Integer result;

		try {
			// Kept in a field because onPostExecute receives only the result.
			params = theseParams[0];
			int status = params.getCacheable().load(params.getContext(), params.getListener());

			params.getCacheable().setStatus(status);

			if (params.getListener() != null) {
				params.getListener().onUpdate(params.getCacheable(), status);
			}

			result = status;
		} catch (Exception ex) {
			// setStatus and onUpdate are skipped on this path, but onPostExecute still reports the
			// failure code once params is set.
			ErrorLogger.logException(ex);
			// status reported when loading failed with an exception
			result = ResultCodes.RESULT_FAIL_UNKNOWN;
		}

		return result;
	}
}
