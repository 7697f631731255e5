// Stand-in for CameraSDK com.muzhi.camerasdk.utils.FileUtils.
package com.muzhi.camerasdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** 拍照用的临时文件，放在公共图片目录 */
    public static File createTmpFile(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
    }
}
