// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a search-side latitude/longitude pair, latitude first.
package com.amap.api.services.core;

public final class LatLonPoint {
    public final double latitude;
    public final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
