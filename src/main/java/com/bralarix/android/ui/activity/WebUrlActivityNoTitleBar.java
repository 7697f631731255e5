/*
 * Opens one or more URLs from intent extras in a web view under a header that gets out of the way
 * while scrolling. setView fills urlStack with the passed URLs and hooks the web view so that
 * opened links are pushed and each finished page's title replaces the header text; initData then
 * loads the top entry. The back arrow and the back key pop the stack until one entry remains, and
 * after that they leave the screen. A login event reloads the first URL or closes the screen. In
 * landscape, the back button restores portrait instead of leaving.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.bralarix.android.event.LoginEvent;
import com.bralarix.android.ui.CBaseActivity;

import core.util.StatusBarUtil;
import core.view.BorderScrollView;
import core.webview.TencentWebView;

import java.util.Stack;

public class WebUrlActivityNoTitleBar extends CBaseActivity {

    @ViewInject(com.fentaren.android.R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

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
    @ViewInject(R.id.head_lay)
    View head_lay;

    /**
     * The last element of url ends on top of the stack and is loaded first.
     */
    public static void toActivity(Context context, String title, String[] url, String isShowTitle) {
        Intent intent = new Intent(context, WebUrlActivityNoTitleBar.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
    	StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    protected int getContentView() {
        return R.layout.web_notitlebar_activity;
    }

    @Override
    protected void setView() {
        initEventBus();
        // The screen must be started with extras such as those toActivity writes; getExtras
        // returns null for an intent that has none.
        title = getIntent().getExtras().getString("title");
        urls = getIntent().getExtras().getStringArray("url");
        isShowTitle = getIntent().getExtras().getString("isShowTitle");
        setHeadText(title);
        // Only the exact text "false" hides the title, and INVISIBLE still keeps its space in the
        // header.
        if (isShowTitle != null && isShowTitle.equals("false")){
            head_title.setVisibility(View.INVISIBLE);
        }
        else {
            head_title.setVisibility(View.VISIBLE);
        }

        head_operate.setVisibility(View.GONE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One stack entry is popped for each web view back step; with one entry left the
                // screen closes.
                if (urlStack.size() > 1){
                    urlStack.pop();
                    webView.goBack();

                }
                else {
                    finish();
                }
            }
        });


        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Stack order follows the array, so the last passed URL is on top for initData.
        for (String url : urls) {
            urlStack.add(url);
        }

        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                // Opened links are only recorded here; the header text changes in onPageFinished
                // instead.
                urlStack.add(url);
            }
        });

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Once a page finishes loading, the header shows its title; an empty title keeps
                // the text from the extras or from the previous page.
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)){
                    head_title.setText(title);
                }
            }
        });

        myScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                // onTop shows the header and every scroll event hides it; INVISIBLE keeps its
                // space over the content.
                head_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottom() {

            }

            @Override
            public void onScroll(int scroll) {
                head_lay.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // peek leaves the entry on the stack, so back navigation can still pop it later.
        webView.loadUrlNew(urlStack.peek());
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
        // An orientation that is neither portrait nor landscape leaves screenModel unchanged.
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
        // In landscape, back leaves full screen and forces portrait instead of closing; the next
        // back closes once screenModel is 0 again.
        if (screenModel == 1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // The web view is stopped before the activity's own onStop runs.
        webView.onStop();
      super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears the activity down.
        webView.onDestroy();
        super.onDestroy();
    }
}
