// Stand-in for the AMap SDK (map renderer and map server can't run here):
// a reverse-geocode answer holding one address.
package com.amap.api.services.geocoder;

public final class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
