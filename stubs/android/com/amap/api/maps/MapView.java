// Stand-in for the AMap SDK (map renderer and map server can't run here):
// an empty FrameLayout that draws nothing; getMap() always returns the same AMap, which only records
// what it is given.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    /**
     * Does nothing here, unlike AMap's MapView, which creates its map in onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }
}
