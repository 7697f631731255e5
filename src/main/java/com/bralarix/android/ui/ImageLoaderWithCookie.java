/*
 * Extends the image loader's downloader so that image requests carry the app's login state. The
 * base class opens the connection; this class then adds an Authorization header when one exists
 * and a Cookie header built from the cookies stored for that URL. It returns the connection for
 * the base class to read.
 */
package com.bralarix.android.ui;

import android.content.Context;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import core.AppContext;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;

/**
 * 图片下载时带上登录信息：Authorization 头和接口请求保存的 cookie，需要登录才能看的图片也能加载。
 */
public class ImageLoaderWithCookie extends BaseImageDownloader {

    public ImageLoaderWithCookie(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        String authorization = AppContext.getInstance().getAuthorizationStr();
        // An empty value means no Authorization header is sent.
        if (authorization.length() > 0) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try {
            // Cookies are looked up for the image's own URI, so only cookies stored for that
            // address are added.
            List<HttpCookie> cookies = DbCookieStore.INSTANCE.get(new URI(url));
            StringBuilder cookie = new StringBuilder();
            // Pairs are joined with "; ", so cookies a=1 and b=2 give "a=1; b=2".
            for (HttpCookie c : cookies) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(c.getName()).append('=').append(c.getValue());
            }
            if (cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie.toString());
            }
        } catch (Exception e) {
            // A failure here, such as a URL that cannot be parsed as a URI, only drops the Cookie
            // header. The connection is still returned with any Authorization header it already
            // has.
            e.printStackTrace();
        }
        return connection;
    }
}
