/*
 * Serializable holder of a single qrcodeImage string.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class EXPQrcodeImage implements Serializable {

    public String qrcodeImage;
}
