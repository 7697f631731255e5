// Stand-in for AMap navi SDK com.amap.api.navi.INaviInfoCallback (callers pass null).
package com.amap.api.navi;

public interface INaviInfoCallback {
}
