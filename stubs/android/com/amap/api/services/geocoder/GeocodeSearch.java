// Stand-in for the AMap SDK (map renderer and map server can't run here):
// no server is asked. getFromLocationAsyn posts to the main Looper a RegeocodeResult made from the
// queried point (see RegeocodeAddress) with code AMapException.CODE_AMAP_SUCCESS; under Robolectric
// it is delivered when the main looper idles. With no listener set the answer is dropped.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.AMapException;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Only the point is read; the radius and coordinate type are ignored here, unlike AMap,
        // whose search interprets the point by that type.
        RegeocodeResult result = new RegeocodeResult(RegeocodeAddress.fromPoint(query.getPoint()));
        new Handler(Looper.getMainLooper()).post(() -> {
            OnGeocodeSearchListener current = listener;
            if (current != null) {
                current.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
