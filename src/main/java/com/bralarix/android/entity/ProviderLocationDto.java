/*
 * Serializable location with latitude, longitude and address, all held as Strings.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class ProviderLocationDto implements Serializable {

    public String addressLat;
    public String formattedAddress;
    public String addressLng;
}
