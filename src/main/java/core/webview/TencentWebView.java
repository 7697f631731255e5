/*
 * X5 WebView with JavaScript and DOM storage on. Every link the page navigates to is intercepted:
 * the listener is told the URL, then loadUrlNew copies the cookies the HTTP layer stored for that
 * URL into the X5 CookieManager and loads it with an Authorization header from AppContext when one
 * is set. Page-finished and progress events go to OnProgressListener. onStop pauses the view,
 * becoming visible resumes it, and onDestroy stops loading and destroys it.
 */
package core.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.AppContext;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯 X5 WebView：打开页面时带上登录 cookie 和 Authorization，页面内点开的新链接先通知
 * OnOpenNewUrlListener 再在本控件里打开，加载进度和加载完成通知 OnProgressListener。
 */
public class TencentWebView extends WebView {

    public interface OnProgressListener {
        void onProgressChanged(WebView webView, int progress);

        void onPageFinished(WebView webView, String url);
    }

    public interface OnOpenNewUrlListener {
        void onOpenNewUrl(String url);
    }

    private OnProgressListener onProgressListener;
    private OnOpenNewUrlListener onOpenNewUrlListener;

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener is optional; the new URL loads either way.
                if (onOpenNewUrlListener != null) {
                    onOpenNewUrlListener.onOpenNewUrl(url);
                }
                loadUrlNew(url);
                // true means the engine skips its own load; loadUrlNew loads the URL with cookies
                // and header instead.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onProgressListener != null) {
                    onProgressListener.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (onProgressListener != null) {
                    onProgressListener.onProgressChanged(view, progress);
                }
            }
        });
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnOpenNewUrlListener(OnOpenNewUrlListener onOpenNewUrlListener) {
        this.onOpenNewUrlListener = onOpenNewUrlListener;
    }

    /**
     * mode 为 WebSettings.LOAD_* 常量。
     */
    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    /**
     * 把接口请求得到的 cookie 同步给 X5，再带着 Authorization 头打开 url。
     */
    public void loadUrlNew(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            // A URL that URI can't parse throws here and is still loaded, just without these
            // cookies.
            for (HttpCookie cookie : DbCookieStore.INSTANCE.get(new URI(url))) {
                // Only name=value is copied; the cookie's domain, path and expiry are not passed
                // on.
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the copied cookies persist before the load starts.
        cookieManager.flush();
        Map<String, String> headers = new HashMap<>();
        String authorization = AppContext.getInstance().getAuthorizationStr();
        // getAuthorizationStr must return a non-null string; an empty one means no header is sent.
        if (authorization.length() > 0) {
            headers.put("Authorization", authorization);
        }
        loadUrl(url, headers);
    }

    /**
     * 页面不可见时暂停（脚本、音视频），回到前台时自动恢复。
     */
    public void onStop() {
        // Pausing happens only through this call; onWindowVisibilityChanged only resumes.
        onPause();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Other visibility values do nothing here.
        if (visibility == VISIBLE) {
            onResume();
        }
    }

    public void onDestroy() {
        // Loading is stopped before destroy releases the view.
        stopLoading();
        destroy();
    }
}
