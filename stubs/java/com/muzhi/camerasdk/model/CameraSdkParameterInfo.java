// Stand-in for CameraSDK com.muzhi.camerasdk.model.CameraSdkParameterInfo: the picker's request
// (how many images; single mode and crop are not kept) and its answer (image_list, absolute
// file paths).
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {

    private int max_image = 9;
    private ArrayList<String> image_list = new ArrayList<>();

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setSingle_mode(boolean single_mode) {
    }

    public void setCroper_image(boolean croper_image) {
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
