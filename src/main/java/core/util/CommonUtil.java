/*
 * Static helpers: blank checks, JSON text through fastjson, lenient conversions that give false,
 * zero or "" instead of throwing, saving a bitmap as JPEG in the app cache directory, toasts and
 * dp-to-pixel conversion.
 */
package core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.UUID;

public class CommonUtil {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(TextView view) {
        return isNullOrEmpty(view.getText().toString());
    }

    public static String ObjectToString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 取路径最后一段，含分隔符，如 "/IMG_1.jpg"
     */
    public static String getPathName(String path, String separator) {
        // The path must contain separator; otherwise lastIndexOf gives -1 and substring throws.
        return path.substring(path.lastIndexOf(separator));
    }

    public static boolean isInstallSoft(Context context, String packageName) {
        try {
            // Any installed package resolves; NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean null2Boolean(Object obj) {
        // Only "true" in any letter case, with optional surrounding spaces, gives true; null, "1"
        // or "yes" give false.
        return obj != null && "true".equalsIgnoreCase(obj.toString().trim());
    }

    public static BigDecimal null2Decimal(Object obj) {
        try {
            // A null obj throws here and, like unparsable text, falls back to zero.
            return new BigDecimal(obj.toString().trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static double null2Double(Object obj) {
        try {
            return Double.parseDouble(obj.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int null2Int(Object obj) {
        try {
            return Integer.parseInt(obj.toString().trim());
        } catch (Exception e) {
            // When parseInt fails the double path is used and truncated: "3.7" gives 3, "-3.7"
            // gives -3, "3000000000" gives Integer.MAX_VALUE, and null or junk gives 0.
            return (int) null2Double(obj);
        }
    }

    public static String null2String(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 保存到缓存目录，返回路径，失败返回 ""
     */
    public static String saveBitmap(Bitmap bitmap) {
        // A random name gives a new file on every call; nothing here deletes old ones.
        File file = new File(AppContext.getCacheDirPath(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is returned once writing finishes without an exception.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel for positive values: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
