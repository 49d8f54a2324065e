// Stand-in for the AMap SDK (map renderer and map server can't run here):
// nothing is drawn; the map keeps the markers and polylines added to it, in order, and the last
// camera update, so tests can read them.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<PolylineOptions> polylines = new CopyOnWriteArrayList<>();
    private volatile CameraUpdate cameraUpdate;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        this.cameraUpdate = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public Projection getProjection() {
        return projection;
    }

    // Test reader: markers in the order they were added.
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    // Test reader: polylines in the order they were added.
    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    // Test reader: the last update passed to moveCamera, or null.
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
