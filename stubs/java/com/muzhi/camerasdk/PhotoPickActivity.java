// Stand-in for CameraSDK com.muzhi.camerasdk.PhotoPickActivity (a picker needs a device and a
// person): picks the newest images, up to max_image, from the device's Pictures folder and
// returns their paths in the extra extra_camerasdk_parameter; cancels when there are none.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickActivity extends Activity {

    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : images()) {
            // Takes the newest files up to max_image with no one choosing, so the default of 9
            // returns the nine newest images.
            if (paths.size() >= info.getMax_image()) {
                break;
            }
            paths.add(file.getAbsolutePath());
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            info.setImage_list(paths);
            Intent data = new Intent();
            data.putExtra(EXTRA_PARAMETER, info);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** 图片目录中的图片，新的在前 */
    private List<File> images() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                list.add(file);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }
}
