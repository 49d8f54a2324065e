// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a driving-route answer: its candidate paths, best first.
package com.amap.api.services.route;

import java.util.List;

/**
 * Only the paths are kept here; AMap's DriveRouteResult also gives the start point, the target
 * point and the taxi cost.
 */
public final class DriveRouteResult {
    private final List<DrivePath> paths;

    public DriveRouteResult(List<DrivePath> paths) {
        this.paths = List.copyOf(paths);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
