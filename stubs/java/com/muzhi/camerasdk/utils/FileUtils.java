// Stand-in for CameraSDK com.muzhi.camerasdk.utils.FileUtils.
package com.muzhi.camerasdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** 拍照用的临时文件：放在公共图片目录，不可用时放在应用缓存目录 */
    public static File createTmpFile(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
    }
}
