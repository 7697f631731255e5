/*
 * Base Application that keeps a process-wide handle to itself, sets up xUtils HTTP with the shared
 * database cookie store, initialises the image loader and tracks live activities. Lifecycle
 * callbacks add each created activity to a list and remove it when it is destroyed. Lookups scan
 * that list from the newest entry, and finishing works on a copy of it. The static cache helpers
 * use the external cache directory when one exists, otherwise the internal one, together with the
 * image loader's caches, so onCreate must have run before they are called. Subclasses supply the
 * login state, the authorization string, the login callbacks and the image downloader.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.xutils.HttpManager;
import com.lidroid.xutils.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Application 基类：Activity 栈、http、图片载入、缓存
 */
public abstract class AppContext extends Application {
    /**
     * Set when the Application object is constructed; getInstance and the static cache helpers
     * read it.
     */
    private static AppContext instance;
    public static HttpManager http;
    protected CookieStore cookieStore;
    private final List<Activity> activities = new ArrayList<>();

    public AppContext() {
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils is initialised first because the x.http() call below takes the shared HTTP
        // manager from it.
        x.Ext.init(this);
        http = x.http();
        cookieStore = DbCookieStore.INSTANCE;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // Memory and disk caching are on by default for every display, and the downloader comes
        // from the subclass.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(getBaseImageDownloader())
                .defaultDisplayImageOptions(options).build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                addActivity(a);
            }

            public void onActivityDestroyed(Activity a) {
                activities.remove(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        EventBus.getDefault().register(this);
    }

    public abstract boolean isLogin();

    public abstract String getAuthorizationStr();

    protected abstract void onLogin();

    protected abstract void onLoginOut();

    protected abstract String getLoginOutUrl();

    public abstract BaseImageDownloader getBaseImageDownloader();

    public void addActivity(Activity activity) {
        // Skips duplicates, so an activity added by hand and again by the lifecycle callback
        // appears only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public <T extends Activity> T getRuningActivity(Class<T> cls) {
        // Walks from the end, so the most recently added match wins. Activities that are already
        // finishing are skipped, and null means none was found.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() == cls && !a.isFinishing()) {
                return cls.cast(a);
            }
        }
        return null;
    }

    public boolean isActivityRuning(Class<? extends Activity> cls) {
        return getRuningActivity(cls) != null;
    }

    public void finishActivity(Class<? extends Activity> cls) {
        // Iterates over a copy so that removals from the list while activities finish cannot
        // disturb the loop. Every instance of the exact class is finished; subclasses are not
        // matched.
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == cls) {
                a.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
    }

    public static String getDiscCacheImage(String url) {
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getCacheDirPath() {
        File dir = instance.getExternalCacheDir();
        return (dir != null ? dir : instance.getCacheDir()).getAbsolutePath();
    }

    /**
     * Reports megabytes to two decimals, e.g. 3,145,728 bytes gives "3.00".
     */
    public static String getCacheSize() {
        return String.format("%.2f", size(new File(getCacheDirPath())) / 1024f / 1024f);
    }

    /**
     * Adds file lengths recursively. A directory counts only its contents, and a directory whose
     * listFiles returns null counts as zero.
     */
    private static long size(File file) {
        long total = file.isFile() ? file.length() : 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                total += size(f);
            }
        }
        return total;
    }

    public static void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        delete(new File(getCacheDirPath()));
    }

    /**
     * Deletes children depth first so that each directory is empty when it is removed; the root
     * directory itself is kept.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
                f.delete();
            }
        }
    }

    /**
     * If the lookup fails, an empty PackageInfo is returned, so getVersionName gives null and
     * getClientVersionCode gives 0.
     */
    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public int getClientVersionCode() {
        return packageInfo().versionCode;
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void goNOTIFICATIONSetting(Context context) {
        Intent intent;
        // Android O and later open the app's notification settings directly; older versions open
        // the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        }
        context.startActivity(intent);
    }

    public void goLocationSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
