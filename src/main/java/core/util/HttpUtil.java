/*
 * Builds xUtils RequestParams for the app's requests, attaching an Authorization header from
 * AppContext to each, logging the URL and parameters, and sending them so the given callback
 * handles the reply. The variants differ in how the parameter map becomes the request: query or
 * body parameters, a raw JSON string, extra headers, or multipart file uploads. Most send through
 * x.http(), while getString and the two upload methods use the shared AppContext.http client.
 * updateWebViewCookie separately copies a stored cookie into the WebView cookie store.
 */
package core.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.xutils.x;

import core.AppContext;
import core.parser.BaseParser;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    private static String TAG = "HttpUtil";

    @SuppressLint("NewApi")
    public static void updateWebViewCookie(String clickPath) {
        try {
            // Only the first cookie stored for this URI is copied, as a name=value pair; when none
            // is stored nothing changes.
            List<HttpCookie> cookies = DbCookieStore.INSTANCE.get(new URI(clickPath));
            if (cookies.size() > 0) {
                HttpCookie cookie = cookies.get(0);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(clickPath, cookie.getName() + "=" + cookie.getValue());
                // From Lollipop on, CookieManager.flush persists the cookie; older versions need
                // CookieSyncManager created and then synced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.createInstance(AppContext.getInstance());
                    CookieSyncManager.getInstance().sync();
                }
            }
        } catch (URISyntaxException e) {
            // A malformed path is only printed, and the WebView cookies stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * 每一个都带有Authorization
     *
     * @param parm
     * @param url
     * @param callback
     * @param <T>
     */
    public static <T> void get(Map<String, Object> parm, String url, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG, JSON.toJSONString(parm));
            try {
                // Null values are passed to addBodyParameter as they are, while the other variants
                // replace them with an empty string or skip them.
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    parms.addBodyParameter(entry.getKey().toString(), entry.getValue(), null);
                }
            } catch (Exception e) {
                // A failure while adding parameters is printed, and the request is still sent with
                // the entries added before it.
                e.printStackTrace();
            }
        }
        x.http().get(parms, callback);
    }

    /**
     * Accepts any CommonCallback rather than a BaseParser, so the reply is not run through the
     * envelope parsing.
     */
    public static <T> void getString(Map<String, Object> parm, String url, Callback.CommonCallback<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG, JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    parms.addBodyParameter(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Creates the shared client on first use; later calls here, and the upload methods, send
        // through that same instance.
        if (AppContext.http == null) {
            AppContext.http = x.http();
        }
        AppContext.http.get(parms, callback);
    }

    /**
     * 每一个都带有Authorization
     *
     * @param parm
     * @param url
     * @param callback
     * @param <T>
     */
    public static <T> void post(Map<String, Object> parm, String url, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        // Marks the request content as JSON, in contrast to postParams and postParamsHeader, which
        // set it to false.
        parms.setAsJsonContent(true);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    parms.addBodyParameter(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        x.http().post(parms, callback);
    }

    /**
     * Sends body exactly as given, so the caller must pass a complete JSON string; no parameter
     * map is used.
     */
    public static <T> void postBody(String body, String url, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.setAsJsonContent(true);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        parms.setBodyContent(body);//body的直接json对象.
        x.http().post(parms, callback);
    }
    public static <T> void postParams(Map<String, Object> parm, String url, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.setAsJsonContent(false);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    // Values are converted with toString, so e.g. an Integer 5 is sent as "5" and
                    // a null value as an empty string.
                    parms.addBodyParameter(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        x.http().post(parms, callback);
    }
    public static <T> void postParamsHeader(Map<String, Object> parm, String url, BaseParser<T> callback,Map<String,Object> headers) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.setAsJsonContent(false);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        // headers must be non-null; setHeader runs after the Authorization header is added, so an
        // entry with that same name replaces it.
        for (Map.Entry<String, Object> entry : headers.entrySet()){
            parms.setHeader(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    parms.addBodyParameter(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        x.http().post(parms, callback);
    }
    public static <T> void post(Map<String, Object> parm, String url, List<String> filePaths, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    // Null and empty-string values are left out of the request entirely.
                    if (entry.getValue() != null && !entry.getValue().equals("")) {
                        parms.addBodyParameter(entry.getKey().toString(), entry.getValue(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (filePaths != null && filePaths.size() > 0) {
            for (String filePath : filePaths) {
                // Paths that are empty or point to no existing file are skipped; multipart is
                // switched on only when at least one file is added, and every file goes under the
                // part name image.
                if (!CommonUtil.isNullOrEmpty(filePath) && (new File(filePath)).exists()) {
                    parms.setMultipart(true);
                    parms.addBodyParameter("image", new File(filePath));
                    MyLogger.d(TAG + "->post", "->" + filePath);
                }
            }
        }
        // Sends through the shared AppContext.http client, which this method does not create when
        // it is null, unlike getString.
        AppContext.http.post(parms, callback);
    }

    /***
     * 上传多个文件，参数名取自 key 去掉扩展名
     *
     * @param parm
     * @param url
     * @param filePaths
     * @param callback
     * @param <T>
     */
    public static <T> void post(Map<String, Object> parm, String url, Map<String, String> filePaths, BaseParser<T> callback) {
        MyLogger.d(TAG, "" + url);
        RequestParams parms = new RequestParams(url);
        parms.addHeader("Authorization", AppContext.getInstance().getAuthorizationStr());
        if (parm != null && parm.size() > 0) {
            MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
            try {
                for (Map.Entry<String, Object> entry : parm.entrySet()) {
                    if (entry.getValue() != null && !entry.getValue().equals("")) {
                        parms.addBodyParameter(entry.getKey().toString(), entry.getValue(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (filePaths != null && filePaths.size() > 0) {
            for (Map.Entry<String, String> entry : filePaths.entrySet()) {
                String filePath = entry.getValue();
                if (!CommonUtil.isNullOrEmpty(filePath) && (new File(filePath)).exists()) {
                    parms.setMultipart(true);
                    // The part name is the key with its last extension removed: "avatar.jpg"
                    // becomes "avatar", "a.b.png" becomes "a.b", and "photo" or "file." stay
                    // unchanged.
                    parms.addBodyParameter(entry.getKey().replaceAll("[.][^.]+$", ""), new File(filePath));
                    MyLogger.d(TAG + "->post", entry.getKey() + "->" + filePath);
                }
            }
        }
        // Sent through AppContext.http, the same way as the list-based upload.
        AppContext.http.post(parms, callback);
    }
}
