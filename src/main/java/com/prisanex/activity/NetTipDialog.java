/*
 * Warning shown for a non-Wi-Fi connection. The positive button only dismisses, and the negative
 * button calls setCloseNetTip on the owning ContentActivity before closing.
 */
package com.prisanex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class NetTipDialog extends AlertDialog {
	public NetTipDialog(final ContentActivity activity) {
		super(activity);
		setMessage("当前不是Wi-Fi网络，浏览图片将使用移动数据流量。");
		setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, "不再提示", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.setCloseNetTip();
			}
		});
	}
}
