/*
 * A non-cancelable dialog in the NewDialog style whose only content is a spinner; the static show
 * method builds, fills and displays it in one call and returns it to the caller.
 */
package com.cytetra.sendtogps;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

/**
 * Progress dialog in the NewDialog style that shows only a spinner.
 */
public class MyProgressDialog extends Dialog {

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		// The back key can't close it, so the caller must dismiss the returned dialog.
		dialog.setCancelable(false);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		dialog.addContentView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dialog.show();
		return dialog;
	}

	public MyProgressDialog(Context context) {
		super(context, R.style.NewDialog);
	}
}
