/*
 * Shows account dialogs whose fields are sent as a query to the server through CommentNet, and
 * keeps login state in the private "account" preferences. login, modifyPassword and modifyInfo
 * build EditText fields with field and pass them to ask. ask lays the fields out in an
 * AlertDialog, rejects any empty field, appends the app id and each name=value pair to the query,
 * and fetches it on a background thread. Only a reply of exactly "ok" counts as success. The
 * outcome is toasted on the UI thread, and only login passes a success action, which stores the
 * login flag and the email.
 */
package com.prisanex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisanex.base.CommentNet;

import java.net.URLEncoder;

public class AccountOP {
	/**
	 * Masked text input, shared by every password field.
	 */
	private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	/**
	 * Static, so the most recently constructed instance sets it for every later query, including
	 * those from the static methods. Before any constructor runs, string concatenation sends
	 * "app=null".
	 */
	private static String appId;

	public AccountOP(String appId) {
		AccountOP.appId = appId;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	public static boolean getLoginState(Context context) {
		return preferences(context).getBoolean("login", false);
	}

	public String getEmail(Context context) {
		return preferences(context).getString("email", "");
	}

	public void login(final Activity activity, boolean autoLogin) {
		final EditText email = field(activity, "邮箱", InputType.TYPE_CLASS_TEXT);
		ask(activity, "登录", "login?", new String[]{"email", "password"}, new EditText[]{email, field(activity, "密码", PASSWORD)}, new Runnable() {
			@Override
			public void run() {
				// Runs only after an "ok" reply and stores the text of the first field, the one
				// sent as "email".
				preferences(activity).edit().putBoolean("login", true).putString("email", email.getText().toString()).commit();
			}
		});
	}

	public void logout(Activity activity) {
		// Clears the email too, so getEmail returns "" and getLoginState returns false afterwards.
		preferences(activity).edit().clear().commit();
	}

	public static void modifyPassword(Activity activity) {
		// Reads the stored email, which is "" when logged out. The query ends in "&" because ask
		// appends "app=" directly.
		String email = URLEncoder.encode(preferences(activity).getString("email", ""));
		ask(activity, "修改密码", "password?email=" + email + "&", new String[]{"old", "new"},
				new EditText[]{field(activity, "旧密码", PASSWORD), field(activity, "新密码", PASSWORD)}, null);
	}

	public static void modifyInfo(Activity activity, String email) {
		EditText emailText = field(activity, "邮箱", InputType.TYPE_CLASS_TEXT);
		emailText.setText(email);
		// Locked to the passed email but still sent as the "email" parameter.
		emailText.setEnabled(false);
		ask(activity, "修改资料", "info?", new String[]{"email", "nickname"},
				new EditText[]{emailText, field(activity, "昵称", InputType.TYPE_CLASS_TEXT)}, null);
	}

	private static EditText field(Context context, String hint, int inputType) {
		EditText text = new EditText(context);
		text.setHint(hint);
		text.setInputType(inputType);
		return text;
	}

	private static void ask(final Activity activity, final String title, final String query, final String[] names, final EditText[] fields, final Runnable onSuccess) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (EditText field : fields) {
			layout.addView(field);
		}
		new AlertDialog.Builder(activity).setTitle(title).setView(layout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final StringBuilder url = new StringBuilder(query + "app=" + appId);
						for (int i = 0; i < fields.length; i++) {
							// One empty field stops the loop before any request is made, so
							// nothing is sent.
							if (fields[i].length() == 0) {
								Toast.makeText(activity, "请填写完整", Toast.LENGTH_SHORT).show();
								return;
							}
							url.append('&').append(names[i]).append('=').append(URLEncoder.encode(fields[i].getText().toString()));
						}
						// The request runs off the UI thread. The result is handed back through
						// runOnUiThread because onSuccess and Toast must run there.
						new Thread() {
							public void run() {
								// A null reply from an IOException, or any body other than "ok",
								// counts as failure.
								final boolean ok = "ok".equals(CommentNet.get(url.toString()));
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (ok && onSuccess != null) {
											onSuccess.run();
										}
										Toast.makeText(activity, title + (ok ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
									}
								});
							}
						}.start();
					}
				}).show();
	}
}
