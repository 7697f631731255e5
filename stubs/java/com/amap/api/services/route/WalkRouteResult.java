// Stand-in for AMap search SDK com.amap.api.services.route.WalkRouteResult (never produced: only drive routes are asked for).
package com.amap.api.services.route;

public class WalkRouteResult {
}
