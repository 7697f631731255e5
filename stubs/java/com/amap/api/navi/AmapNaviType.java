// Stand-in for AMap navi SDK com.amap.api.navi.AmapNaviType.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
