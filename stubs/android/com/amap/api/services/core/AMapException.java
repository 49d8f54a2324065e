// Stand-in for the AMap SDK (map renderer and map server can't run here):
// only the success code the callers compare against; the stand-in searches always succeed.
package com.amap.api.services.core;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int CODE_AMAP_SUCCESS = 1000;

    private AMapException() {
    }
}
