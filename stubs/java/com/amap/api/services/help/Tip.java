// Stand-in for AMap search SDK com.amap.api.services.help.Tip.
package com.amap.api.services.help;

/**
 * Keeps only name and adcode; the SDK's Tip also has point, district and address.
 */
public class Tip {

    private String name;
    private String adcode;

    public Tip(String name, String adcode) {
        this.name = name;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }
}
