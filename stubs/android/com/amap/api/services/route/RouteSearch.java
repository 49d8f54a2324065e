// Stand-in for the AMap SDK (map renderer and map server can't run here):
// no server is asked. calculateDriveRouteAsyn posts to the main Looper a DriveRouteResult with one
// DrivePath of one DriveStep whose polyline is the straight line from the query's start to its end,
// and whose distance is the great-circle distance in metres (AMapUtils.calculateLineDistance), with
// code AMapException.CODE_AMAP_SUCCESS. Mode, waypoints and avoid areas do not change the answer.
// Under Robolectric it is delivered when the main looper idles; with no listener it is dropped.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public final class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static final class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static final class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        /**
         * passedByPoints, avoidPolygons and avoidRoad are dropped here, so unlike AMap's
         * DriveRouteQuery this query has no getters that give them back.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private volatile OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        float distance = AMapUtils.calculateLineDistance(
                new LatLng(from.latitude, from.longitude), new LatLng(to.latitude, to.longitude));
        DriveStep step = new DriveStep(List.of(from, to));
        DriveRouteResult result = new DriveRouteResult(List.of(new DrivePath(List.of(step), distance)));
        new Handler(Looper.getMainLooper()).post(() -> {
            OnRouteSearchListener current = listener;
            if (current != null) {
                current.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
