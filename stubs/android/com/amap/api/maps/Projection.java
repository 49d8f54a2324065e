// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a fixed linear projection, independent of the camera: x = longitude * PIXELS_PER_DEGREE,
// y = -latitude * PIXELS_PER_DEGREE (screen y grows southward), rounded to whole pixels.
package com.amap.api.maps;

import android.graphics.Point;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    public static final double PIXELS_PER_DEGREE = 100_000.0;

    Projection() {
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point(
                (int) Math.round(latLng.longitude * PIXELS_PER_DEGREE),
                (int) Math.round(-latLng.latitude * PIXELS_PER_DEGREE));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(-point.y / PIXELS_PER_DEGREE, point.x / PIXELS_PER_DEGREE);
    }
}
