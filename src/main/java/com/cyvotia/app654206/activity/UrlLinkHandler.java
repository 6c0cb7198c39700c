/*
 * URL handler that asks the web view activity's link helper to open the url. If openUrl returns
 * false, it shows an error dialog with the link error message.
 */
package com.cyvotia.app654206.activity;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.web.UrlHandler;
import com.cyvotia.app654206.util.ErrorDialog;

/**
 * Handler class to launch an external url
 */
final class UrlLinkHandler implements UrlHandler {
    UrlLinkHandler(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void handle(String url) {
        if(!activity.linkHelper.openUrl(activity, url))
            ErrorDialog.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
    }

    final WebViewActivity activity;
}
