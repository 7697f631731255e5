/*
 * Serializable brand entry; every field is a String, including selected and both sort keys.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class EXPServiceCarBrand implements Serializable {

    public String id;
    public String hotSort;
    public String truckBrand;
    public String brandImage;
    public String initialLetter;
    public String sort;

    public String selected;
}
