// Stand-in for the AMap SDK (map renderer and map server can't run here):
// one driving path: its steps in order and its length in metres.
package com.amap.api.services.route;

import java.util.List;

public final class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;

    public DrivePath(List<DriveStep> steps, float distance) {
        this.steps = List.copyOf(steps);
        this.distance = distance;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }
}
