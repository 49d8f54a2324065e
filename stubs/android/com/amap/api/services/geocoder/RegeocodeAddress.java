// Stand-in for the AMap SDK (map renderer and map server can't run here):
// an address. The stand-in geocoder builds it from the point alone, e.g. for (30.12345, 120.12345):
// formatAddress "北纬30.12345,东经120.12345附近", province "北纬30省", city "东经120市",
// district "北纬30.12区", township "东经120.12街道", street "北纬30.123路", number "东经120.123号"
// (南纬/西经 for negative values; whole degrees truncated, decimals rounded).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import java.util.Locale;

public final class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final StreetNumber streetNumber;

    public RegeocodeAddress(String formatAddress, String province, String city, String district,
            String township, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.streetNumber = streetNumber;
    }

    static RegeocodeAddress fromPoint(LatLonPoint point) {
        String lat = point.latitude >= 0 ? "北纬" : "南纬";
        String lon = point.longitude >= 0 ? "东经" : "西经";
        double absLat = Math.abs(point.latitude);
        double absLon = Math.abs(point.longitude);
        return new RegeocodeAddress(
                lat + fmt(absLat, 5) + "," + lon + fmt(absLon, 5) + "附近",
                lat + (long) absLat + "省",
                lon + (long) absLon + "市",
                lat + fmt(absLat, 2) + "区",
                lon + fmt(absLon, 2) + "街道",
                new StreetNumber(lat + fmt(absLat, 3) + "路", lon + fmt(absLon, 3) + "号"));
    }

    private static String fmt(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
