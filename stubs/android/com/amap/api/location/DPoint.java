// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a latitude/longitude pair, latitude first.
package com.amap.api.location;

public final class DPoint {
    public final double latitude;
    public final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
