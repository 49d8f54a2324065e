// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a polyline's points, width (px), colour (ARGB) and dotted flag; AMap.addPolyline keeps it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xFF000000;
    private boolean dottedLine;

    public PolylineOptions addAll(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    // void so Kotlin sees isDottedLine as a read-write property.
    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
