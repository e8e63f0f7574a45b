/*
 * Robolectric tests that drive ContentActivity, its dialogs, the account menu and the push service
 * against a python stub server serving PNG files from a temporary folder. Each test starts the
 * stub on a free port, points CommentNet.SERVER at it and waits for it to answer. pictures fills
 * the folder, network fakes the active connection, and settle lets background threads and
 * main-looper posts run for real time.
 */
package com.prisanex.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aou.classes.wallapper.R;
import com.prisanex.account.AccountOP;
import com.prisanex.base.CommentNet;
import com.prisanex.push.WallpaperPushService;
import com.prisanex.views.InfoImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * One stub process per test, destroyed in stopServer.
	 */
	private Process server;
	private Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		int port;
		// Port 0 lets the OS choose a free port. The socket is closed so the stub can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Output is discarded so an unread pipe cannot stall the stub.
		server = new ProcessBuilder("python3", "stubs/server.py", "" + port, folder.getRoot().getPath())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		CommentNet.SERVER = "http://127.0.0.1:" + port + "/";
		// get returns null only on an IOException, so this waits until the stub accepts
		// connections.
		while (CommentNet.get("ad") == null) {
			Thread.sleep(100);
		}
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	private void network(int type) {
		// A negative type clears the active network, so both connection checks fail. Otherwise it
		// sets a connected network of that type.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void pictures(int from, int to) throws Exception {
		for (int i = from; i < to; i++) {
			File file = new File(folder.getRoot(), i + ".png");
			// A 2x2 RGB image is enough to decode into a non-null bitmap.
			ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", file);
			// Each file is one second newer than the one before, giving a fixed order.
			file.setLastModified(1000000000000L + i * 1000);
		}
	}

	private void settle(long millis) throws InterruptedException {
		// Each pass idles 50 ms of looper time and then sleeps, so worker threads progress between
		// idles.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	private ContentActivity start() {
		return Robolectric.buildActivity(ContentActivity.class).setup().get();
	}

	private String label(ContentActivity activity) {
		return ((TextView) activity.findViewById(R.id.curpagetext)).getText().toString();
	}

	/**
	 * An item counts as shown only when neither the progress bar nor the refresh button is visible
	 * and its picture view holds a bitmap.
	 */
	private boolean shown(ContentActivity activity, int index) {
		View item = activity.newsListLayout.getChildAt(index);
		return item.findViewById(R.id.listprogressBar).getVisibility() != View.VISIBLE
				&& item.findViewById(R.id.refreshbtn).getVisibility() != View.VISIBLE
				&& ((InfoImageView) item.findViewById(R.id.news_pic)).getBmp() != null;
	}

	@Test
	public void startShowsEmptyListReloadsOnTouchAndStartsPushOnce() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ContentActivity activity = start();
		assertEquals(ContentActivity.WINDOW_WIDTH + "X" + ContentActivity.WINDOW_HEIGHT, ContentActivity.WINDOW_RATIO);
		assertEquals("02:00:00:00:00:00", ContentActivity.MAC_ADDR);
		// Setup alone must start the push service.
		assertEquals(WallpaperPushService.class.getName(), shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());
		settle(2500);
		// With an empty folder, the list stays hidden and the page label reads "0".
		assertEquals(View.GONE, activity.scrollView.getVisibility());
		assertEquals("0", label(activity));
		pictures(0, 1);
		// An ACTION_UP touch on the empty view reloads the list, which now holds the one new
		// picture.
		activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		settle(1500);
		assertEquals(1, activity.newsListLayout.getChildCount());
		assertEquals("1", label(activity));

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, WallpaperPushService.class);
		// The service now reports as running and earlier start records are dropped, so a second
		// activity must start nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		shadowOf((android.app.Application) app).clearStartedServices();
		start();
		settle(1500);
		assertNull(shadowOf((android.app.Application) app).getNextStartedService());
	}

	@Test
	public void noNetworkShowsErrorAndReconnectLoadsList() throws Exception {
		network(-1);
		ContentActivity activity = start();
		settle(3500);
		pictures(0, 1);
		network(ConnectivityManager.TYPE_WIFI);
		// After switching to Wi-Fi, the reconnect button alone loads the list.
		activity.findViewById(R.id.reconnectbtn).performClick();
		settle(1500);
		assertEquals(1, activity.newsListLayout.getChildCount());
		assertEquals("1", label(activity));
	}

	@Test
	public void mobileNetworkShowsTipUntilTurnedOff() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		start();
		settle(3500);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		// A mobile network brings up the tip dialog.
		assertTrue(tip instanceof NetTipDialog);
		assertEquals("温馨提示", shadowOf(tip).getTitle());
		// After the negative button, a new activity shows no new dialog, so the latest dialog is
		// still the old tip.
		tip.getButton(BUTTON_NEGATIVE).performClick();
		start();
		settle(3500);
		assertSame(tip, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backAsksBeforeLeaving() {
		ContentActivity activity = start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof ExitDialog);
		dialog.getButton(BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal run before it is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void picturesLoadNearScreensRetryComeFromCacheAndAreFreed() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// Twelve pictures fill page 1 exactly, so the next button stays disabled.
		pictures(0, 12);
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
		ContentActivity activity = controller.get();
		settle(2500);
		assertEquals("1", label(activity));
		assertFalse(activity.findViewById(R.id.nextPageBtn).isEnabled());
		// Only items near the visible screen load at first: item 7 loads but item 8 does not.
		assertTrue(shown(activity, 0) && shown(activity, 7));
		assertFalse(shown(activity, 8));
		// The list is newest first, so with files 0 to 11, item 10 is 1.png. Its load fails after
		// the scroll and shows the refresh button.
		new File(folder.getRoot(), "1.png").delete();
		activity.scrollView.scrollTo(0, 2000);
		settle(1500);
		assertTrue(shown(activity, 8));
		View missing = activity.newsListLayout.getChildAt(10).findViewById(R.id.refreshbtn);
		assertEquals(View.VISIBLE, missing.getVisibility());
		// Recreating 1.png and clicking refresh reloads that single item.
		pictures(1, 2);
		missing.performClick();
		settle(1500);
		assertTrue(shown(activity, 10));

		activity.scrollView.scrollTo(0, 0);
		// With every file gone, item 0 still shows after refresh, so it must come from FileCache,
		// and no error dialog appears.
		for (File file : folder.getRoot().listFiles()) {
			file.delete();
		}
		activity.newsListLayout.getChildAt(0).findViewById(R.id.refreshbtn).performClick();
		settle(1500);
		assertTrue(shown(activity, 0));
		assertNull(ShadowDialog.getLatestDialog());

		Bitmap bitmap = ((InfoImageView) activity.newsListLayout.getChildAt(0).findViewById(R.id.news_pic)).getBmp();
		// Reflection reaches the activity's private worker thread.
		Field field = ContentActivity.class.getDeclaredField("managerBmp");
		field.setAccessible(true);
		Thread worker = (Thread) field.get(activity);
		// A stored login1 entry shows whether destroy removes the type-1 share login.
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("login1", "token").commit();
		// Destroy must end the worker within two seconds, recycle the shown bitmap and remove
		// login1.
		controller.pause().stop().destroy();
		worker.join(2000);
		assertFalse(worker.isAlive());
		assertTrue(bitmap.isRecycled());
		assertFalse(app.getSharedPreferences("share", Context.MODE_PRIVATE).contains("login1"));
	}

	@Test
	public void pagingShowsEachPageWithinBounds() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// Thirteen pictures make two pages: 12 items, then 1.
		pictures(0, 13);
		ContentActivity activity = start();
		View previous = activity.findViewById(R.id.prePageBtn), next = activity.findViewById(R.id.nextPageBtn);
		settle(2500);
		assertFalse(previous.isEnabled());
		assertTrue(next.isEnabled());
		next.performClick();
		settle(1500);
		assertEquals("2", label(activity));
		assertEquals(1, activity.newsListLayout.getChildCount());
		// The oldest picture, 0.png, lands alone on page 2.
		assertTrue(activity.newsListLayout.getChildAt(0).getTag().toString().endsWith("/0.png"));
		assertTrue(shown(activity, 0));
		assertFalse(next.isEnabled());
		// On the last page, next does nothing, so the label stays "2" even without settling.
		next.performClick();
		assertEquals("2", label(activity));
		previous.performClick();
		settle(1500);
		assertEquals("1", label(activity));
		assertEquals(12, activity.newsListLayout.getChildCount());
	}

	/**
	 * Opens a menu item's dialog and fills its two fields. A null first value leaves the first
	 * field as the activity set it. Then it presses OK and checks the latest toast.
	 */
	private void account(ContentActivity activity, Menu menu, int item, String first, String second, String toast) throws Exception {
		activity.onOptionsItemSelected(menu.findItem(item));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		if (first != null) {
			((EditText) fields.getChildAt(0)).setText(first);
		}
		((EditText) fields.getChildAt(1)).setText(second);
		dialog.getButton(BUTTON_POSITIVE).performClick();
		settle(1000);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountMenuLogsInOutAndChangesAccount() throws Exception {
		ContentActivity activity = start();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// When logged out, only the login item is visible.
		assertTrue(menu.findItem(R.id.login).isVisible());
		assertFalse(menu.findItem(R.id.logout).isVisible() || menu.findItem(R.id.change_password).isVisible() || menu.findItem(R.id.change_userinfo).isVisible());
		account(activity, menu, R.id.login, "a@b.c", "pw", "登录成功");
		assertEquals("a@b.c", activity.mAccount.getEmail(activity));
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.login).isVisible());
		assertTrue(menu.findItem(R.id.logout).isVisible() && menu.findItem(R.id.change_password).isVisible() && menu.findItem(R.id.change_userinfo).isVisible());
		activity.onOptionsItemSelected(menu.findItem(R.id.logout));
		assertFalse(AccountOP.getLoginState(activity));
		account(activity, menu, R.id.login, "a@b.c", "wrong", "登录失败");
		// The empty password is rejected locally with the fill-in toast, and the state stays
		// logged out.
		account(activity, menu, R.id.login, "new@b.c", "", "请填写完整");
		assertFalse(AccountOP.getLoginState(activity));
		account(activity, menu, R.id.login, "a@b.c", "pw", "登录成功");
		// The password change sends the stored email, so the old password must match the stub's.
		account(activity, menu, R.id.change_password, "wrong", "new", "修改密码失败");
		account(activity, menu, R.id.change_password, "pw", "new", "修改密码成功");
		account(activity, menu, R.id.change_userinfo, null, "小明", "修改资料成功");
	}

	@Test
	public void pushServiceNotifiesOfNewerPictureOnce() throws Exception {
		// One picture gives page 0 a first URL, so the first poll notifies.
		pictures(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ServiceController<WallpaperPushService> service = Robolectric.buildService(WallpaperPushService.class).create();
		settle(1500);
		assertEquals("有新壁纸", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
		service.destroy();
		manager.cancelAll();
		// A fresh service finds the same URL stored under "newest" and posts nothing.
		Robolectric.buildService(WallpaperPushService.class).create();
		settle(1500);
		assertEquals(0, shadowOf(manager).size());
	}
}
