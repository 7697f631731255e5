/*
 * Shows a web page under a title bar in a dialog sized 1.0 by 1.0. onCreate sets the title, hides
 * the operate icon and puts a loading view over the web view. show then loads the URL, and the
 * loading view is removed once progress passes 60. Back, from either the key or the header icon,
 * first steps back through the page history and closes the dialog only when there is no page to go
 * back to.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;

import core.activity.BaseDialog;
import core.webview.TencentWebView;

public class WebUrlDialog extends BaseDialog {
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;

    @ViewInject(R.id.webview)
    private TencentWebView webView;
    private String title,url;


    public WebUrlDialog(Context context,String title,String url) {
        super(context, 1.0, 1.0);
        this.title = title;
        this.url=url;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.web_dialog;
    }

    /**
     * The URL is loaded here, after super.show, because the first show runs onCreate, which is
     * where webView is ready. Each call to show loads the URL again.
     */
    @Override
    public void show() {
        super.show();
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(title);
        head_operate.setVisibility(View.INVISIBLE);

        // Sets up the helper that the progress listener uses, so it must run before the listener
        // is installed.
        initLoadViewHelper(webView);
        helper.showLoading("正在加载");

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // A progress of 61 or more removes the loading view, while 60 keeps it. Later
                // progress calls restore it again.
                if (progress>60){
                    helper.restore();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {

            }
        });
    }


    /**
     * web_dialog_content is also sent here, but the switch has no case for it, so those clicks do
     * nothing.
     */
    @Event(value = {R.id.web_dialog_content, R.id.head_goback})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back by going to the previous page when one exists; otherwise the key gets
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&  webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
