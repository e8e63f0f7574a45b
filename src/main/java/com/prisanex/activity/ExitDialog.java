/*
 * Confirmation dialog for leaving: the positive button finishes the given activity, and the
 * negative button has no listener, so it only dismisses.
 */
package com.prisanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitDialog extends AlertDialog {
	public ExitDialog(final Activity activity) {
		super(activity);
		setMessage("确定要退出吗？");
		setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
