/*
 * Splash screen that waits 1.5 seconds and then opens a flash screen, the main screen or sign-in.
 * setView starts the location helper and schedules this activity's own run on the handler, unless
 * the launch only brought an existing task to the front, in which case the splash closes at once.
 * run shows FlashActivity when the stored VERSION preference differs from VERSION and flash images
 * exist; otherwise gotoHome chooses by login state. onDestroy cancels a run that is still pending.
 */
package com.bralarix.android.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.fentaren.android.R;
import com.bralarix.android.table.ConfigInfo;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.LocationUtil;

import core.AppContext;
import core.windget.AutoLoadImageView;

public class WelcomeActivity extends CBaseActivity implements Runnable {
	/**
	 * Compared with the VERSION int in the setting preferences; a device that never stored one
	 * reads 0, which differs.
	 */
	public static final int VERSION = 1;

	private Handler handler = new Handler();

	private String imageUrl;
	// 手机上安装的客户端程序版本
	private String clientVersion;
	private AutoLoadImageView logo;
	@SuppressWarnings("unused")
	private boolean flag = true;

	@Override
	protected int getContentView() {
		// A window feature must be requested before content is installed; doing it here depends on
		// the base class calling getContentView first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.welcome_activity;
	}

    @Override
    protected void setView() {
        // When the app's task already exists, this flag is set and the splash just closes, leaving
        // the running screens as they were.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {

            try {
                // A missing package entry leaves clientVersion null.
                clientVersion = getClientVersion();
            } catch (NameNotFoundException e) {
            }

            logo = (AutoLoadImageView) findViewById(R.id.logo);
            // Schedules this activity's run after 1500 ms; onDestroy removes it.
            handler.postDelayed(this, 1500);

            LocationUtil.INSTANCE.start();
        }
    }

    @Override
    public void initData() {
        ConfigInfo.initConfigData();
    }

    private void gotoHome() {
        // A logged-in user gets a new main screen only if none is running; in every case the
        // splash then finishes.
        if (appContext.isLogin()) {
            MainActivity mainActivity = AppContext.getInstance()
                    .getRuningActivity(MainActivity.class);
            if (mainActivity == null) {
                MainActivity.toActivity(context);
            }
        } else {
            UserSignInOrUpActivity.toActivity(context);
        }
        finish();
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            gotoHome();
        }
    };

    @Override
    public void run() {
        try {
            // Any exception here, including one from reading the flash images, falls back to
            // gotoHome, so the splash still moves on.
            int version = getSharedPreferences("setting", MODE_PRIVATE).getInt("VERSION", 0);
            // Example: a stored 0 against VERSION 1, with at least one flash image, opens
            // FlashActivity; a stored 1 goes straight to gotoHome.
            if ((!(version == VERSION)) && CAppContext.getInstance().getFlashImages().size() > 0) {
                startActivity(new Intent(this, FlashActivity.class));
                finish();
            } else {
                gotoHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
            gotoHome();
        }
    }

    @Override
    protected void onDestroy() {
        // A welcome screen left before its delay opens nothing.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

	@SuppressWarnings("static-access")
	private String getClientVersion() throws NameNotFoundException {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		// Returns the versionName of this app's own installed package.
		return info.versionName;
	}
}
