/*
 * Hosts a web view that opens one or more URLs passed either as intent extras or through a deep
 * link whose scheme and host are checked in setView. Every passed URL is pushed on urlStack, and
 * initData loads the top one; links opened inside the page are pushed too. The back arrow and the
 * back key pop the stack, and refreshHead shows the close icon only while more than one entry
 * remains. Login events reload the first URL or close the screen. In landscape, the back button
 * returns to portrait instead of leaving.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bralarix.android.event.LoginEvent;
import com.bralarix.android.ui.CBaseActivity;

import core.activity.ScreenShotActivity;
import core.util.CommonUtil;
import core.util.MyLogger;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import java.util.Stack;

import social_sdk_library_project.ShareUtils;

public class WebUrlActivity extends CBaseActivity {

    @ViewInject(com.fentaren.android.R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.close_img)
    ImageView close_img;
    /**
     * 传入的标题
     */
    private String title;
    /**
     * 记录所有加载过的url
     */
    private Stack<String> urlStack = new Stack<>();
    /**
     * 记录所有传进来的url
     */
    private String[] urls;
    /**
     * 是否显示标题
     */
    private String isShowTitle;
    /**
     * 0：竖屏；1：横屏
     */
    private int screenModel = 0;

    /**
     * The URL is an array so several addresses can be stacked; the last element ends on top and is
     * the one loaded first.
     */
    public static void toActivity(Context context, String title, String[] url, String isShowTitle) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.weburl_activity;
    }

    @Override
    protected void setStatusBar() {
    	StatusBarUtil.setColor(context, Color.rgb(255, 255, 255), 80);
    }

    @Override
    protected void setView() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A matching deep link carries the same three values as query parameters, with the URLs
        // joined by commas and split here; any other launch falls through to the extras.
        if (data != null && data.getScheme().equals("dangjianapp") && data.getHost().equals("towebview")){
            title = data.getQueryParameter("title");
            urls = CommonUtil.null2String(data.getQueryParameter("url")).split(",");
            isShowTitle = data.getQueryParameter("isShowTitle");
        }else {
            // This branch reads the extras written by toActivity.
            title = getIntent().getExtras().getString("title");
            urls = getIntent().getExtras().getStringArray("url");
            isShowTitle = getIntent().getExtras().getString("isShowTitle");
        }

        MyLogger.d(TAG, urls.toString());

        setHeadText(title);
        initEventBus();
        // Only the exact text "false" hides the title; null or any other value keeps it visible,
        // and INVISIBLE still keeps its space in the header.
        if (isShowTitle != null && isShowTitle.equals("false")){
            head_title.setVisibility(View.INVISIBLE);
        }else {
            head_title.setVisibility(View.VISIBLE);
        }

        head_operate.setVisibility(View.GONE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web view goes back one page and the matching stack entry is dropped; with
                // one entry left the screen closes. Example: after two in-page links the stack
                // holds 3, so two taps go back and the third closes.
                if (urlStack.size() > 1){
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                }
                else {
                    finish();
                }
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the first URL on the stack, which is the first one passed in.
                ShareUtils.shareOther(context, getString(R.string.share_title), title, urlStack.get(0), com.amap.api.navi.R.drawable.amap_navi_hud_sou12, shareListener);
            }
        });

        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Stack order follows the array, so urls[urls.length - 1] ends on top.
        for (String url : urls) {
            urlStack.add(url);
        }
        refreshHead();

        // Each URL the page opens is pushed so that back navigation can count it, and the close
        // icon is updated to match.
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                urlStack.add(url);
                refreshHead();
            }
        });
    }

    void refreshHead(){
        // The close icon appears only when going back would navigate rather than exit, so a nested
        // page can be left in one tap.
        if (urlStack.size() <= 1){
            close_img.setVisibility(View.GONE);
        }
        else{
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // peek leaves the entry in place; with an empty url array the stack is empty and peek
        // throws EmptyStackException.
        webView.loadUrlNew(urlStack.peek());
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // After a share completes, appContext.finishActivity is called for ScreenShotActivity.
            appContext.finishActivity(ScreenShotActivity.class);
            if (urlStack != null && urlStack.size() > 0){
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onEventMainThread(LoginEvent loginEvent) {
        String msg = "onEventMainThread收到了消息：" + loginEvent.getMsg();
        Log.d(getClass().getSimpleName(), msg);
        // Code 3 closes the screen; -1 and every other code reload the first passed URL.
        if (loginEvent.getCode() == -1){
            webView.loadUrlNew(urlStack.get(0));
        }
        else if (loginEvent.getCode() == 3){
            finish();
        }
        else {
            webView.loadUrlNew(urlStack.get(0));
        }

    }

    @Event({ R.id.head_goback })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bol = false;
        // The back key reloads the new top URL by address, whereas the back arrow uses the web
        // view's own history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            refreshHead();
            bol = true;
        }
        else {
            bol = super.onKeyDown(keyCode, event);
        }
        return bol;
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getResources().getConfiguration();
        // screenModel only feeds onBackPressed; an orientation that is neither portrait nor
        // landscape leaves it unchanged.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation){
            screenModel = 0;
        }
        else {
            this.getResources().getConfiguration();
            if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
                screenModel = 1;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen and forces portrait instead of closing; once
        // onConfigurationChanged resets screenModel to 0, the next back closes.
        if (screenModel == 1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgroundApha(1.0f);
    }

    @Override
    public void onStop() {
      super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears the activity down.
        webView.onDestroy();
        super.onDestroy();
    }
}
