/*
 * Shows a paged list of items fetched through CommentNet and loads their images in the background.
 * onCreate measures the screen, records a device identifier and has a Timer post message 6 after 1
 * s; message 6 runs onInit, which loads the current page, and schedules message 3 two seconds
 * later to check connectivity and possibly show a network tip. upDateList fetches on a worker
 * thread into newsLeft and posts uiRunnable, which installs the adapter, updates the page controls
 * and starts the ad query (message 7). The ManagerBmp thread, started from the list layout's
 * onCurChileCtrlScreen callback, polls every 500 ms and fills in images for screens near the
 * current one.
 */
package com.prisanex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aou.classes.wallapper.R;
import com.prisanex.account.AccountOP;
import com.prisanex.base.ActivityBase;
import com.prisanex.base.CommentNet;
import com.prisanex.model.Infos;
import com.prisanex.push.PushUtil;
import com.prisanex.tools.AsyncImageLoader;
import com.prisanex.tools.FileCache;
import com.prisanex.tools.Tools;
import com.prisanex.views.InfoImageView;
import com.prisanex.views.InfosListAdapter;
import com.prisanex.views.InfosListLayout;
import com.prisanex.views.InfosListLayoutInterface;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentActivity extends ActivityBase implements InfosListLayoutInterface,View.OnClickListener{	
	public InfosListAdapter listAdapter;
	public InfosListLayout newsListLayout;
	public ScrollView scrollView ;
	/**
	 * Set to 1 while a page fetch is in flight and back to 0 in uiRunnable; the touch listener
	 * only reloads while it is 0.
	 */
	public int flag = 0;
	public ProgressBar progressBar;

	private Button mReConnectBtn;
	public LinearLayout newsButtonPro;
	public String newsLast = "";
	
	/**
	 * Lets onResume skip its work on the first resume after creation.
	 */
	private int isFirstCreate = 1;
	/**
	 * When set to 1, the next onResume fades out the cover of selectedView and resets this to 0.
	 */
	public int isDetailBcak = 0;
	public TextView newsLoadMore;
	boolean thread_once_flag = true;
	private CommentNet mCommentNet;
	private String CONFIG_FILE_PATH;
	//分页
	private Button prePageButton;
	private Button nextPageButton;
	private TextView mCurPageText;
	
	/**
	 * Zero-based page index, shared statically; the page label shows it plus one once the page
	 * count is known.
	 */
	public static int mCurPage;
	/**
	 * 0 means no page count has been received yet; it is replaced by newsLeft.pageNum in
	 * uiRunnable.
	 */
	public static int mTotalPageNum = 0;
	public static String MAC_ADDR;
	public static String WINDOW_RATIO;
	public static int WINDOW_WIDTH;
	public static int WINDOW_HEIGHT;
	public static boolean mIsInUpdateMode = false;
	public static boolean isSamsungPhone = false;
	
	private ManagerBmp managerBmp;
	Animation animation;
	
	/**
	 * Index of the screen the list layout reports as current; ManagerBmp loads images only within
	 * two screens of it.
	 */
	private int iIndex;
	/**
	 * Screens of item views, each inner list being the item root views of one screen, as returned
	 * by newsListLayout.initScreenView().
	 */
	private List<List<View>> all_screen_view;
	private boolean initFlag = true;
	
	private TextView mTotalPageText;
	
	public  AccountOP mAccount = new AccountOP("003");
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		testindex  =0;
		// onInitView runs refreshPageBtnState with whatever mCurPage a previous instance left in
		// the static field; the page state is reset to 0 just after.
		onInitView();		
		mCurPage  = 0;
		mTotalPageNum = 0;
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a 1080 by 1920 display this gives "1080X1920".
		WINDOW_RATIO = String.valueOf(dm.widthPixels)+"X"+String.valueOf(dm.heightPixels);
		WINDOW_WIDTH = dm.widthPixels;
		WINDOW_HEIGHT = dm.heightPixels;

		WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
 	    WifiInfo info = wifi.getConnectionInfo();
 	    MAC_ADDR  = info.getMacAddress();
 	    // If the Wi-Fi manager reports no MAC address, the subscriber ID from the telephony
 	    // service is used instead.
 	    if(MAC_ADDR==null)
 	    {
 	    	TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
 	    	MAC_ADDR = mTelephonyMgr.getSubscriberId();
 	    }
 	 
		// The task runs on the Timer's thread, so it only sends message 6 to handler, which was
		// created on the main thread and handles it there.
		task = new TimerTask(){
		    public void run(){
		    	Message message = new Message();
				message.what = 6;
				handler.sendMessage(message);
		    }
		};
		timer.schedule(task, 1000);
		
		mCommentNet = new CommentNet();
		// The push service is started only when a service with this class name is not already
		// running; onInit repeats the same check.
		if(!PushUtil.isServiceRunning(this, "com.prisanex.push.WallpaperPushService")){
			PushUtil.startPushService(this);
		}
	}
	
	private void onInitView()
	{
		// Also called from the reconnect button after showConnectError has replaced the content
		// view, so every view reference is looked up again here.
		setContentView(R.layout.infos_content);
		newsListLayout = findViewById(R.id.newsLeftLayout);
		scrollView = findViewById(R.id.newsScrollview);
		progressBar = findViewById(R.id.contentprogressBar);
		
		prePageButton = findViewById(R.id.prePageBtn);
		nextPageButton = findViewById(R.id.nextPageBtn);
		prePageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		mCurPageText = findViewById(R.id.curpagetext);
		
		newsListLayout.setScrollView(scrollView);
		// Registers this activity as the layout's callback, which is how onCurChileCtrlScreen gets
		// called.
		newsListLayout.setEvent(this);
		setListener();
		//加载渐入动画
		animation = AnimationUtils.loadAnimation(this, R.anim.gradually);
		
		refreshPageBtnState();
		
	}
	
	private void onInit()
	{		
		// A new loader is created on each onInit, before the first page request.
		asyncImageLoader = new AsyncImageLoader();
		upDateList();
		refreshPageBtnState();
		if(!PushUtil.isServiceRunning(this, "com.prisanex.push.WallpaperPushService")){
			PushUtil.startPushService(this);
		}
	}
		
	public void onBackPressed() {
		// Back shows an exit confirmation dialog instead of finishing the activity directly.
		ExitDialog exitdialog = new ExitDialog(ContentActivity.this);
		exitdialog.setTitle("提示");
		exitdialog.show();
	}
	
	public void setListener() {
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger release a reload runs only when no fetch is running, the spinner is
				// hidden and no page count is known, so tapping the list retries after a load that
				// yielded no pages.
				if(event.getAction()==MotionEvent.ACTION_UP && flag==0 && progressBar.getVisibility()==View.INVISIBLE && mTotalPageNum==0){
					upDateList();
				}
				return false;
			}
		});
		
	
	}
	
	public String getNewsLast() {
		return newsLast;
	}
	public void setNewsLast(String newsLast) {
		this.newsLast = newsLast;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void upDateList(){
		flag = 1;
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				// Runs off the main thread and reads mCurPage at that moment; the result is handed
				// to the UI only through uiRunnable posted to handler.
				newsLeft = mCommentNet.getInfos(mCurPage);
				handler.post(uiRunnable);
			}
		}.start();
	}
	
	protected void onResume() {
		super.onResume();
		if(isFirstCreate == 1){
			isFirstCreate = 0;
			
		}else{
			if(isDetailBcak == 1){
				isDetailBcak = 0;
				// selectedView must be non-null whenever isDetailBcak is 1, or this lookup throws.
				ImageView imgCover = selectedView.findViewById(R.id.news_cover);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
				alphaAnimation.setDuration(1500);
				alphaAnimation.setFillAfter(true);
		        imgCover.startAnimation(alphaAnimation);
			}
		}
		if(managerBmp!=null){
			// Requests a new image pass on resume, since onStop turned scanning off.
			managerBmp.manaBmp_flag = true;
		}
	}
	
	public void refreshPageBtnState(){
		prePageButton.setEnabled(true);
		nextPageButton.setEnabled(true);
		prePageButton.setTextColor(Color.BLACK);
		nextPageButton.setTextColor(Color.BLACK);
		//默认显示newsScrollview
		scrollView.setVisibility(View.VISIBLE);
		// With no page count the raw index is shown (normally "0"); otherwise it is one-based, so
		// page index 2 of 3 shows "3".
		if (mTotalPageNum ==0){
			mCurPageText.setText(String.valueOf(mCurPage));
		}else {
			mCurPageText.setText(String.valueOf(mCurPage+1));
		}

		// Each button is disabled on its own bound, so a single page disables both.
		if(mCurPage==0){
			prePageButton.setEnabled(false);	
			prePageButton.setTextColor(0xffd2d2d2);
		}
		// For 3 pages and mCurPage 2 the bound is 2 and next is greyed; with mTotalPageNum 0 the
		// bound is -1, and the guard in onClick rejects next clicks anyway.
		if(mCurPage==(mTotalPageNum-1)){
			nextPageButton.setEnabled(false);
			nextPageButton.setTextColor(0xffd2d2d2);
			}
		
		if(mTotalPageNum ==0){
			// The list is hidden until a fetch has reported at least one page.
			scrollView.setVisibility(View.GONE);
		}
		
	}
	//是否需要显示网络提示
	private boolean getIsNeedShow()
	{
		SharedPreferences sharedPreferences =  getSharedPreferences("nettip", Context.MODE_PRIVATE);
		// Defaults to true, so the network tip keeps appearing until setCloseNetTip stores false.
		return sharedPreferences.getBoolean("isneedshow", true);
	}
	//不再显示网络提示
	public void setCloseNetTip()
	{		
		SharedPreferences sharedPreferences =  getSharedPreferences("nettip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isneedshow", false);
		editor.commit();
	}
	
	
	public void showConnectError(Activity activity){	
		// Replaces the whole content view; the reconnect handler rebuilds the normal layout before
		// reloading the current page.
		activity.setContentView(R.layout.connect_error);
		mReConnectBtn = activity.findViewById(R.id.reconnectbtn);
		mReConnectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInitView();
				upDateList();
			}
		});
	}
	
	/**
	 * Created on the main thread; what 0 hides and 1 shows the ImageButton passed in obj, used for
	 * per-item refresh buttons.
	 */
	Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				((ImageButton)msg.obj).setVisibility(View.INVISIBLE);
			}else if (1 == msg.what) {
				((ImageButton)msg.obj).setVisibility(View.VISIBLE);
			}
		}
	};
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes used here: 0 and 1 hide or show a ProgressBar, 3 is the delayed connectivity
			// check, 4 and 5 change an ImageButton, 6 is the startup step from the Timer, 7
			// carries the ad query result.
			if (0 == msg.what) {
				((ProgressBar)msg.obj).setVisibility(View.INVISIBLE);
			}else if (1 == msg.what) {
				((ProgressBar)msg.obj).setVisibility(View.VISIBLE);
			}else if(3 == msg.what){
				// Cancelling ends the Timer thread, so message 3 is its last event; the Timer
				// cannot schedule anything after this.
				timer.cancel();
				if(!Tools.checkConnection(getApplicationContext())){
					showConnectError(ContentActivity.this);
				}else{
					// The tip appears only on a live non-Wi-Fi connection and only while the
					// stored preference still allows it; any exception while showing it is
					// swallowed.
					if(getIsNeedShow()){	
						if(!Tools.isWifi(ContentActivity.this)){
							try{
								NetTipDialog netTip =  new NetTipDialog(ContentActivity.this);						
								netTip.setTitle("温馨提示");
								netTip.show();
							}catch (Exception exception)
							{}
						}
					}
				}
			}else if(4 == msg.what){
				((ImageButton)msg.obj).setVisibility(View.GONE);
			}else if(5 == msg.what){
				((ImageButton)msg.obj).setVisibility(View.VISIBLE);
				
			}else if(6 == msg.what){
				TimerTask task = new TimerTask(){
				    public void run(){
				    	Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
				    }
				};
				// The first page load starts now, and the connectivity check follows 2 s later,
				// about 3 s after onCreate.
				onInit();
				timer.schedule(task, 2000);
			}else if(7 == msg.what){
				String ad = msg.getData().getString("openAD");
				if(ad != null)
				{
					if(ad.equalsIgnoreCase("dqcm")){
					}
				}
			}
		}
	};
	
	
	/**
	 * The ad query blocks, so it runs on its own thread and returns its string to the main thread
	 * under the key "openAD" in message 7.
	 */
	public void loadListFinish(){
		 new Thread() {
	         public void run() {
	        	 String result = mCommentNet.isOpenAd();
	        	 Bundle data = new Bundle();
	        	 data.putString("openAD", result);
	        	 Message message = new Message();
	        	 message.what = 7;
	        	 message.setData(data);
	        	 handler.sendMessage(message);
	         }
	      }.start();
	}
	
	protected void onStop() {
		super.onStop();
		if(managerBmp!=null){
			// Pauses image passes while the activity is not visible; ManagerBmp keeps looping but
			// does no work.
			managerBmp.manaBmp_flag = false;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		if(managerBmp!=null){
			// Clearing query_flag lets ManagerBmp leave its loop after its current sleep.
			managerBmp.query_flag=false;
			managerBmp.manaBmp_flag = false;
		}
		if(all_screen_view != null){
			int iBeforPresentBmps = 0;
			for(int i=0;i<all_screen_view.size();i++){
				List<View> one_screen_view = all_screen_view.get(i);
				for(int j=0;j<one_screen_view.size();j++){
					RelativeLayout rootView = (RelativeLayout)one_screen_view.get(j);
					InfoImageView imageView = rootView.findViewById(R.id.news_pic);
					Bitmap bmp = imageView.getBmp();
					// Each image is detached from its view before its bitmap is recycled.
					imageView.setMyImageBitmap(null);
					freeBmp(bmp);
				}
				iBeforPresentBmps+=one_screen_view.size();
			}
		}
		
		// Calls cancelLogin for types 1 through 4 in turn.
		com.prisanex.share.Tools.cancelLogin(this, 1);
	 	com.prisanex.share.Tools.cancelLogin(this, 2);
	 	com.prisanex.share.Tools.cancelLogin(this, 3);
	 	com.prisanex.share.Tools.cancelLogin(this, 4);
	}
	
	private void refresh()
	{
		// Recycles every item bitmap like onDestroy, clears the file cache, then returns to page 0
		// with an empty layout.
		if(all_screen_view != null){
			for(int i=0;i<all_screen_view.size();i++){
				List<View> one_screen_view = all_screen_view.get(i);
				for(int j=0;j<one_screen_view.size();j++){
					RelativeLayout rootView = (RelativeLayout)one_screen_view.get(j);
					InfoImageView imageView = rootView.findViewById(R.id.news_pic);
					Bitmap bmp = imageView.getBmp();
					imageView.setMyImageBitmap(null);
					freeBmp(bmp);
				}
				FileCache.getInstance().clearAllData();
			}
		}
		 mCurPage  = 0;
		newsListLayout.removeAllViews();
	}
	
	public void freeBmp(Bitmap bmp){
		// Null and already-recycled bitmaps are skipped, so freeing the same bitmap twice does
		// nothing.
		if(bmp != null && !bmp.isRecycled() ){
			bmp.recycle();
		}
	}
	
	/**
	 * Worker loop for item images; both flags are volatile because the main thread writes them.
	 * query_flag keeps the loop alive, and manaBmp_flag requests one pass that ends by clearing
	 * it.
	 */
	class ManagerBmp extends Thread{
		public volatile boolean manaBmp_flag = false;
		public volatile boolean query_flag = true;
		public Handler handler ;
		
		public ManagerBmp(Handler handler) {
			this.handler = handler;
		}
		
		public void run() {
			while(query_flag) {
				if(initFlag)
				{
					// While initFlag is true, every iteration rebuilds the screen list from the
					// layout and forces a pass.
					all_screen_view = newsListLayout.initScreenView();
					manaBmp_flag = true;
				}
					int iBeforPresentBmps = 0;
					for(int i=0;manaBmp_flag && i<all_screen_view.size();i++){
						List<View> one_screen_view = all_screen_view.get(i);
						// Only screens iIndex-2 to iIndex+2 are handled; for iIndex 3 that is
						// screens 1 to 5.
						if(iIndex-2 ==i || iIndex-1 ==i || iIndex==i || iIndex+1 == i || iIndex+2 ==i){
						for(int j=0;j<one_screen_view.size() ;j++){
							final RelativeLayout rootView = (RelativeLayout)one_screen_view.get(j);
							
							final ProgressBar proBar = rootView.findViewById(R.id.listprogressBar);
							
							final InfoImageView imageView = rootView.findViewById(R.id.news_pic);
							final ImageButton refreshbtn = rootView.findViewById(R.id.refreshbtn);
							// A visible progress bar marks an item whose image is not yet shown;
							// once message 0 hides it, later passes skip the item.
							if(proBar.getVisibility()==View.VISIBLE){
								//将其显示出来
								Bitmap bmp = FileCache.getInstance().getBmp(rootView.getTag().toString());
								if(bmp != null){
									imageView.refreshImg(bmp);
									Message msg3 = handler.obtainMessage();
									msg3.what = 0;
									msg3.obj = proBar;
									handler.sendMessage(msg3);
								}else{
									// On a cache miss the image is loaded asynchronously; the
									// callback converts it to a bitmap through the adapter and
									// caches it before updating the view.
									asyncImageLoader.loaDrawable(rootView.getTag().toString(), new AsyncImageLoader.ImageCallBack() {
									@Override
									public void imageLoaded(Drawable imageDrawable) {
										Bitmap bitmap = listAdapter.drawToBmp(imageDrawable);
										FileCache.getInstance().savaBmpData(rootView.getTag().toString(), bitmap);
										// findViewWithTag also matches the view itself, so this
										// checks that the image view still carries the tag the
										// request was made for.
										final InfoImageView imageViewByTag = imageView.findViewWithTag(rootView.getTag().toString());
										if (imageViewByTag != null) {
											if( null!=bitmap){
												imageView.refreshImg(bitmap);
												Message msg3 = handler.obtainMessage();
												msg3.what = 0;
												msg3.obj = proBar;
												handler.sendMessage(msg3);
												Message msg = refreshHandler.obtainMessage();
												msg.what = 0;
												msg.obj = refreshbtn;
												refreshHandler.sendMessage(msg);
											}else{
												// A null bitmap clears the image and shows the
												// refresh button, while success hides it; the
												// spinner is hidden in both cases.
												imageView.refreshImg(null);
												Message msg3 = handler.obtainMessage();
												msg3.what = 0;
												msg3.obj = proBar;
												handler.sendMessage(msg3);
												Message msg = refreshHandler.obtainMessage();
												msg.what = 1;
												msg.obj = refreshbtn;
												refreshHandler.sendMessage(msg);
											}
										}
										else{
											// Logs with a running counter when the tag no longer
											// matches.
											Log.e("lgw", "null====error========="+ContentActivity.testindex++);
										}
											
									}});
								}
							}
						}
						}
						iBeforPresentBmps+=one_screen_view.size();
					}
					// After one pass the flag is cleared, so another pass needs a resume, a screen
					// change or initFlag.
					manaBmp_flag = false;
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Called by the list layout with the current screen index. It stores the index and initFlag,
	 * starts a new ManagerBmp if none is alive, and requests a pass only when the index actually
	 * changed.
	 */
	public void onCurChileCtrlScreen(int index,int direct,boolean flag){
		int preIndex = iIndex;
		iIndex = index;
		initFlag = flag;
		if(managerBmp==null || !managerBmp.isAlive())
		{
			managerBmp = new ManagerBmp(handler);
			managerBmp.query_flag = true;
			// A fresh thread starts idle, so its first pass comes from initFlag or from an index
			// change.
			managerBmp.manaBmp_flag = false;
			managerBmp.start();
		}
		if(preIndex != index)
		{
			managerBmp.manaBmp_flag = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prePageBtn:
			// Paging is bounded to 0 through mTotalPageNum-1; the list scrolls to the top and the
			// label updates before the new page is fetched.
			if(mCurPage>0){
				mCurPage = mCurPage -1;
				scrollView.scrollTo(0, 0);
				refreshPageBtnState();
				upDateList();
			}
			break;
		case R.id.nextPageBtn:
			if(mCurPage<mTotalPageNum-1){
				mCurPage = mCurPage + 1;
				scrollView.scrollTo(0, 0);
				refreshPageBtnState();
				upDateList();
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens, so the items follow the current login state: login when
		// logged out, the other three when logged in.
		if(AccountOP.getLoginState(this)){
			menu.findItem(R.id.login).setVisible(false);
			menu.findItem(R.id.logout).setVisible(true);
			menu.findItem(R.id.change_password).setVisible(true);
			menu.findItem(R.id.change_userinfo).setVisible(true);			
		}else{
			menu.findItem(R.id.login).setVisible(true);
			menu.findItem(R.id.logout).setVisible(false);
			menu.findItem(R.id.change_password).setVisible(false);
			menu.findItem(R.id.change_userinfo).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);		
		if(AccountOP.getLoginState(this)){
			menu.findItem(R.id.login).setVisible(false);
			menu.findItem(R.id.logout).setVisible(true);
			menu.findItem(R.id.change_password).setVisible(true);
			menu.findItem(R.id.change_userinfo).setVisible(true);
		}else{
			menu.findItem(R.id.login).setVisible(true);
			menu.findItem(R.id.logout).setVisible(false);
			menu.findItem(R.id.change_password).setVisible(false);
			menu.findItem(R.id.change_userinfo).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.login:
				mAccount.login(ContentActivity.this, false);				
				break;
			case R.id.logout:
				mAccount.logout(ContentActivity.this);
				break;
			case R.id.change_password:
				AccountOP.modifyPassword(ContentActivity.this);
				break;
			case R.id.change_userinfo:
				AccountOP.modifyInfo(ContentActivity.this, mAccount.getEmail(this));
				break;
     
		}
		// Every item reports handled, including ones not matched above.
		return true;
	}
	
	//选中view
	public View selectedView;

	/**
	 * Written by the fetch thread in upDateList and read on the main thread by uiRunnable after
	 * the post.
	 */
	public Infos newsLeft = new Infos();
	
	private TimerTask task;
	
	/**
	 * One Timer serves the whole startup sequence and is cancelled in message 3.
	 */
	private final Timer timer = new Timer();
	AsyncImageLoader asyncImageLoader;
	/**
	 * Reset in onCreate and incremented only in the image callback's log line.
	 */
	public static int testindex = 0;

	public Runnable uiRunnable = new Runnable(){
		@Override
		public void run() {
			// The page count is stored before refreshPageBtnState so the buttons use the new
			// bounds; clearing flag then lets a touch start another reload, and the ad query runs
			// last.
			mTotalPageNum = newsLeft.pageNum;
			listAdapter = new InfosListAdapter(ContentActivity.this, newsLeft);
			newsListLayout.setAdapter(listAdapter);
			progressBar.setVisibility(View.INVISIBLE);
			flag = 0;
			refreshPageBtnState();
			loadListFinish();
		}
	};

}
