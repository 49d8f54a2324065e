// Stand-in for the AMap SDK (map renderer and map server can't run here):
// one step of a driving path: the points of its line in order.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

/**
 * Only the polyline is kept here; AMap's DriveStep also carries the instruction, road name,
 * distance and duration of the step.
 */
public final class DriveStep {
    private final List<LatLonPoint> polyline;

    public DriveStep(List<LatLonPoint> polyline) {
        this.polyline = List.copyOf(polyline);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
