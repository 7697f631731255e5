// Stand-in for AMap navi SDK com.amap.api.navi.AmapPageType.
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
