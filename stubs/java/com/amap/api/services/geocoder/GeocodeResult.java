// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeResult (forward geocoding is never asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
