// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a forward-geocode answer; the app only names the type, and the stand-in never produces one.
package com.amap.api.services.geocoder;

public final class GeocodeResult {
    private GeocodeResult() {
    }
}
