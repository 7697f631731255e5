/*
 * Shows a full-screen splash banner of flash images, then leaves for the home or sign-in screen.
 * It leaves after a five-second countdown, a tap on the skip label, or a tap on the lower half of
 * the last image. A tap on the lower half of an earlier image moves one page forward instead.
 * onCreate builds the countdown before initData, which fills the banner from CAppContext and
 * starts the timer. All three exits pass through the click flag, so gotoHome saves the seen
 * version and finishes only once.
 */
package com.bralarix.android.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.ui.CAppContext;

import core.AppContext;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends Activity {
	private TextView skipBtn;
	private CountDownTimer skipTimer;
	private FlashActivity context;
	private List<String> bannerInfos;
	private List<View> views;
	/**
	 * Set by whichever exit fires first (skip label, countdown end, tap on the last image), so
	 * later exits skip gotoHome.
	 */
	boolean click = false;
	@ViewInject(R.id.banner_main_default)
	BGABanner mBGABanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature()必须放在setContentView（）之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.flash_activity_main);
		context = FlashActivity.this;
		AppContext appContext = (AppContext) this.getApplication();
		appContext.addActivity(this);
		// Must come before initData, because setData uses mBGABanner, which this @ViewInject
		// binding fills in.
		x.view().inject(context);
		skipBtn = (TextView) findViewById(R.id.ad_skip_btn);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!click) {
					click = true;
					gotoHome();
				}
			}
		});

		// Five seconds in one-second ticks. The label shows whole seconds by integer division, so
		// 4999 ms left reads "4s 跳过". The timer must exist before initData starts it.
		skipTimer = new CountDownTimer(5 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				skipBtn.setText(millisUntilFinished / 1000 + "s 跳过");

			}

			@Override
			public void onFinish() {
				if (!click) {
					click = true;
					gotoHome();
				}
			}
		};

		initData();

		mBGABanner.setAllowUserScrollable(false);

		mBGABanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int position) {
				if (views != null && position > 0 && position < views.size()) {
					AutoLoadImageView iv = (AutoLoadImageView) views.get(position);
					String link = bannerInfos.get(position);
					if (!CommonUtil.isNullOrEmpty(link)) {
					} else {
						switch (position) {
						case 0:
							break;
						default:
							break;
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 * Saves WelcomeActivity.VERSION under "VERSION" in the "setting" preferences. If logged in, it
	 * opens MainActivity only when none is running; otherwise it opens sign-in. It finishes in
	 * every case.
	 */
	private void gotoHome() {
		// 引导页看过，本版本不再显示
		getSharedPreferences("setting", MODE_PRIVATE).edit().putInt("VERSION", WelcomeActivity.VERSION).apply();
		if (CAppContext.getInstance().isLogin()) {
			MainActivity mainActivity = AppContext.getInstance().getRuningActivity(MainActivity.class);
			if (mainActivity == null) {
				MainActivity.toActivity(context);
			}
		} else {
			UserSignInOrUpActivity.toActivity(context);
		}
		finish();

	}

	public void initData() {
		setData(CAppContext.getInstance().getFlashImages());
		skipTimer.start();
	}

	/**
	 * The touch listener relies on bannerInfos and views sharing indexes. Auto play is stopped
	 * before the new views go in.
	 */
	public void setData(List<String> bannerInfos) {
		this.bannerInfos = bannerInfos;
		views = getViews(bannerInfos);
		mBGABanner.forceStopAutoPlay();
		mBGABanner.setViews(views);
		// getViews builds one view per entry, so index i is valid in both views and bannerInfos.
		// Each URL loads with the welcome drawable as placeholder. At the first empty entry, the
		// welcome drawable is shown and the loop stops, so views after it get no image here.
		for (int i = 0; i < views.size(); i++) {
			if (CommonUtil.isNullOrEmpty(bannerInfos.get(i))) {
				AutoLoadImageView iv = (AutoLoadImageView) views.get(i);
				iv.load(R.drawable.welcome);
				break;
			} else {
				AutoLoadImageView iv = (AutoLoadImageView) views.get(i);
				iv.load(bannerInfos.get(i), R.drawable.welcome);
			}
		}
	}

	/**
	 * Each view's tag is its index, which the touch listener uses to know its page. Only view 0
	 * gets an image here, with a decoded disk-cached copy as its placeholder when one exists.
	 */
	private List<View> getViews(final List<String> bannerInfos) {
		List<View> views = new ArrayList<>();
		for (int i = 0; i < bannerInfos.size(); i++) {
			AutoLoadImageView iv = new AutoLoadImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(i);
			iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int tag = (int) view.getTag();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 记录按下的点的坐标，判断是否点在图片下半部分
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						int left = location[0];
						int top = location[1];
						int width = view.getMeasuredWidth();
						int right = left + width;
						// Only the lower half counts. With top 100 and height 800, bottom is 500,
						// so a press at y 600 inside the view's width sets imageClick.
						int halfHeight = view.getMeasuredHeight() / 2;
						int bottom = top + halfHeight;
						if (lastY >= bottom && lastX >= left && lastX <= right) {
							imageClick = true;
						} else {
							imageClick = false;
						}
						break;
					case MotionEvent.ACTION_UP:
						// 当手指离开时，重置state状态，防止多个事件出现
						if (imageClick) {
							// For tag size - 1 (the last page) the tap leaves for home; otherwise
							// it scrolls on, so tag 0 of 3 goes to page 1.
							if (tag >= bannerInfos.size() - 1) {
								if (!click) {
									click = true;
									gotoHome();
								}
							} else if (tag < bannerInfos.size() - 1) {
								mBGABanner.setCurrentItem(tag + 1, true);
							}
						}
						imageClick = false;
						break;
					case MotionEvent.ACTION_MOVE:
					default:
						break;
					}

					// 返回true表示 自己处理
					return true;
				}
			});

			// 加载缓存图片
			if (i == 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(CAppContext.getDiscCacheImage(bannerInfos.get(0)));
				if (bitmap != null) {
					iv.load(bannerInfos.get(0), new BitmapDrawable(bitmap));
				} else {
					iv.load(bannerInfos.get(0), R.drawable.welcome);
				}
			}
			views.add(iv);
		}
		return views;
	}

	public int lastX;
	private int lastY;
	Boolean imageClick = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks after destroy and keeps onFinish from navigating when the activity closed
		// before any exit set click.
		skipTimer.cancel();
	}
}
