/*
 * Hosts three pages (IndexFragment, Tab2Fragment, UserMeFragment) in a ViewPager that a fade tab
 * indicator controls, and it is where logged-in users land. On start it requests the profile and
 * sends users whose profile error matches a fixed message to ApplyStoreActivity. It also calls
 * StartUpService.start, offers to open notification settings and asks for location permission
 * through the generated dispatcher. The permission answer returns through
 * onRequestPermissionsResult to that dispatcher, which calls checkLocation or one of the two
 * denial handlers. Other screens move between tabs and badges through the public tab and badge
 * methods.
 */
package com.bralarix.android.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.TabFragmentPagerAdapter;
import com.bralarix.android.base.StartUpService;
import com.bralarix.android.entity.ExportUserCenter;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.fragment.IndexFragment;
import com.bralarix.android.ui.fragment.Tab2Fragment;
import com.bralarix.android.ui.fragment.UserMeFragment;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.util.Tips;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.StatusBarUtil;
import core.view.FadeTabIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends CBaseActivity {
    /**
     * Shared lock that makes toActivity calls run one at a time across threads.
     */
    public static Object object = new Object();

    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.fade_tab_indicator)
    FadeTabIndicator mFadeTabIndicator;
    private ArrayList<Fragment> mFragments;
    private TabFragmentPagerAdapter mAdapter;
    private IndexFragment indexFragment;
    private Tab2Fragment tab2Fragment;
    private UserMeFragment me;

    /**
     * A logged-in user gets this screen only when it is not already running, which avoids stacking
     * a second copy. A user who is not logged in goes to UserSignInOrUpActivity instead.
     */
    public static void toActivity(Context context) {
        synchronized (object) {
            if (CAppContext.getInstance().isLogin()) {
                boolean isRuning = CAppContext.getInstance().isActivityRuning(MainActivity.class);
                if (!isRuning) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, UserSignInOrUpActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The translucent status flag is added only when hasSoftKeys reports a gap between the
        // physical and usable display size.
        if (hasSoftKeys(this.getWindowManager())) {
            //判断当前版本在4.4以上并且存在虚拟按键，否则不做处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        initUserData();
        // Precondition: setView has already created me, because this line dereferences it.
        me.setUserVisibleHint(true);
        StartUpService.start(context, 2);
        if (!firstCheckUpdate) {
            checkUpdate();
        }
        // The prompt appears only when notifications are off, and its positive button opens the
        // notification settings through CAppContext.
        if (!CAppContext.getInstance().isNotificationEnabled(context)) {
            new AlertDialog.Builder(this)
                    .setMessage("检测到您没有打开通知权限，是否去打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CAppContext.getInstance().goNOTIFICATIONSetting(context);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Going through the dispatcher, not calling checkLocation directly, makes the app request
        // both location permissions first when either is missing.
        MainActivityPermissionsDispatcher.checkLocationWithPermissionCheck(this);
    }

    @Override
    protected void setView() {
        // The list order fixes the tab indexes: 0 is IndexFragment, 1 is Tab2Fragment, 2 is the
        // user fragment. showTab, back, onBackPressed and the page listener all depend on these
        // indexes.
        me = new UserMeFragment();
        mFragments = new ArrayList<Fragment>();
        indexFragment = new IndexFragment();
        tab2Fragment = new Tab2Fragment();
        mFragments.add(indexFragment);
        mFragments.add(tab2Fragment);
        mFragments.add(me);
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        // The limit of 60 is far above the three pages, so ViewPager keeps every fragment alive
        // and switching tabs never recreates one.
        mViewPager.setOffscreenPageLimit(60);
        mViewPager.setAdapter(mAdapter);
        mFadeTabIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 colours the status bar with the app bar colour, and every other page uses
                // a fixed grey.
                switch (position) {
                    case 0:
                        StatusBarUtil.setColor(context, getResources().getColor(R.color.app_bar_bg), 0);

                        break;
                    default:
                        StatusBarUtil.setColor(context, Color.parseColor("#999999"), 0);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void checkUpdate() {

    }

    boolean firstCheckUpdate = false;

    /**
     * 获取个人中心信息
     */
    protected void initUserData() {
        String url = CUrl.provider_mine;
        Map<String, Object> post = new HashMap<>();

        // Only the error callback acts. Success, network errors and system errors do nothing here.
        HttpUtil.get(post, url, new BaseParser<ExportUserCenter>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportUserCenter data) {

            }

            @Override
            public void pareserNetWorkError(String message) {

            }

            @Override
            public void pareserSystemError(String message) {

            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                // Only a server error whose message equals this exact text redirects to
                // ApplyStoreActivity. The obj null check covers failures that return no domain
                // object.
                if (obj != null && obj.getMessage().equals("用户还未创建服务商信息")) {
                    ApplyStoreActivity.toActivity(context);
                }
            }
        });
    }

    /**
     * Moves one tab to the left, stopping at 0. For example, tab 2 goes to 1, and tab 0 computes
     * −1, which becomes 0. The change is posted to the pager's message queue and applied without
     * smooth scrolling.
     */
    public void back() {
        int back = mViewPager.getCurrentItem() - 1;
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(back > 0 ? back : 0, false);
            }
        });

    }

    /**
     * Shows a dot badge on the indicator tab at index.
     */
    public void showCircle(int index, String countNumber) {
        mFadeTabIndicator.showCirclePointBadge(index);
    }

    /**
     * Switches the indicator, then reloads the page if it is a CBaseFragment. tab must be 0–2, or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public void showTab(int tab) {
        mFadeTabIndicator.setCurrentItem(tab);
        if (mFragments.get(tab) instanceof CBaseFragment) {

            ((CBaseFragment) mFragments.get(tab)).initData();
        }

    }

    public void hideCircle(int index) {
        mFadeTabIndicator.hiddenBadge(index);
    }

    /**
     * Gives callers direct access to the indicator for badge or tab changes that the helpers above
     * do not cover.
     */
    public FadeTabIndicator getmFadeTabIndicator() {
        return mFadeTabIndicator;
    }

    /**
     * On tab 0, back asks for confirmation before finishing every activity. On any other tab it
     * returns to tab 0 instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() == 0) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(Tips.prompt_exit)
                    .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            appContext.finishAllActivity();
                            finish();

                        }
                    })
                    .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            mFadeTabIndicator.setCurrentItem(0);
        }
    }

    /**
     * 是否有底部虚拟按键
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        // Compares the full physical display with the area given to apps, and any difference in
        // width or height counts as soft keys. For example, real 1080x2340 against usable
        // 1080x2210 leaves 130 px, so the method returns true. getRealMetrics needs API 17, which
        // is why the method has its TargetApi annotation.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @Override
    protected void setStatusBar() {
        // Uses the same colour as page 0, the pager's first page, so the initial status bar
        // matches the page-0 colour that onPageSelected applies.
        StatusBarUtil.setColor(context, getResources().getColor(R.color.app_bar_bg), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which recognises only its own location request code.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dispatcher calls this once both location permissions are granted.
     */
    @NeedsPermission({
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void checkLocation() {
    }

    /**
     * Runs when the user refuses but can still be asked again, and offers to open the location
     * settings.
     */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void onCheckLocationDenied() {

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("检测到您没有打开定位权限，是否去打开")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.getInstance().goLocationSetting(context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Runs when the refusal is permanent, meaning the system will no longer show its own request
     * dialog, and shows the same settings prompt.
     */
    @OnNeverAskAgain({
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void onCheckLocationNeverAskAgain() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("检测到您没有打开定位权限，是否去打开")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.getInstance().goLocationSetting(context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
