/*
 * Writes the formatted address from a reverse-geocode result into observable state.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

internal class AmapNavigateRegeocodeListener(
    private val addressText: MutableState<String>,
) : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // Only rCode 1000 with a non-null result, address and formatted address changes the text;
        // any other case keeps the previous value.
        if (rCode == 1000) {
            result?.regeocodeAddress?.let { addr ->
                addr.formatAddress?.let { addressText.value = it }
            }
        }
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
    }
}
