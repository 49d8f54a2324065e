// Stand-in for the AMap SDK (map renderer and map server can't run here):
// the app only names this type in its listener; the stand-in never produces one.
package com.amap.api.services.route;

public final class WalkRouteResult {
    private WalkRouteResult() {
    }
}
