/*
 * Builds a privacy consent AlertDialog from strings set through chained setters. create shows the
 * message, an underlined tappable tips line, and confirm and cancel buttons. Each of these
 * forwards to the listener, which must be set before the user taps, because each click calls it
 * directly.
 */
package com.zalvovan.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * The privacy consent dialog shown on the first start, built in code so that it needs no resources.
 */
public class PrivateDialog {
	private String message;
	private String sure;
	private String tips;
	private String cancle;
	private OnTipItemClickListener listener;

	/**
	 * Each call returns a fresh builder, so separate dialogs do not share strings or listeners.
	 */
	public static PrivateDialog getInstace() {
		return new PrivateDialog();
	}

	public PrivateDialog message(String message) {
		this.message = message;
		return this;
	}

	public PrivateDialog sure(String sure) {
		this.sure = sure;
		return this;
	}

	public PrivateDialog tips(String tips) {
		this.tips = tips;
		return this;
	}

	public PrivateDialog cancle(String cancle) {
		this.cancle = cancle;
		return this;
	}

	public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public AlertDialog create(Activity activity) {
		// The tips text is the link to the privacy policy.
		TextView link = new TextView(activity);
		link.setText(tips);
		link.setTextColor(link.getLinkTextColors());
		link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Converts 24 density-independent units to pixels. At density 2.0 this gives 48 px of side
		// padding and 24 px of top padding.
		int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
		link.setPadding(pad, pad / 2, pad, 0);
		// Tapping the tips text calls userClick.
		link.setOnClickListener(v -> listener.userClick());
		// Because the dialog cannot be cancelled, the back key and outside taps do not dismiss it;
		// only the two buttons close it. show() both displays the dialog and returns it.
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setView(link)
				.setCancelable(false)
				.setPositiveButton(sure, (dialog, which) -> listener.sureClick())
				.setNegativeButton(cancle, (dialog, which) -> listener.cancleClick())
				.show();
	}

	public interface OnTipItemClickListener {
		void cancleClick();

		void sureClick();

		void userClick();

		void termsClick();
	}
}
