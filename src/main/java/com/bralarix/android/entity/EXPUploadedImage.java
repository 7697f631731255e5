/*
 * Serializable holder of the name of one uploaded image.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class EXPUploadedImage  implements Serializable{
    public String uploadedImageName;

}
