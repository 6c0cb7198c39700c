/*
 * Shows a non-cancelable error alert with the given message; its OK button closes it through
 * DismissListener.
 */
package com.cyvotia.app654206.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class ErrorDialog {
    public static final void showErrorDialog(Context context, CharSequence message) {
        // Any exception while building or showing the dialog is logged instead of thrown, so the
        // caller reporting an error does not get a second one.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                .setTitle("Error")
                .setIcon(R.drawable.error)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
