/*
 * Reacts to each navigation change by logging it, reporting page begin and end to TalkingData when
 * data collection is granted, and starting the data load each screen needs. The shared oldRoute
 * state carries the previous route between calls, so each onPageEnd closes the page an earlier
 * onPageBegin opened. Screens are matched by string equality with AppDestination routes, and a
 * Vehicle visit may also start the app-wide location listener kept on MyApplication.
 */
package cn.com.torneren.app.driverassistant.navigation

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination

import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.common.MyLocationListener
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

import com.tendcloud.tenddata.TalkingDataSDK

/**
 * The destination listener that AppNavHost adds to its NavController.
 */
internal class DestinationListener(
    private val context: Context,
    private val oldRoute: MutableState<String>,
    private val userViewModel: UserViewModel,
    private val vehicleViewModel: VehicleViewModel,
    private val diagnosisViewModel: DiagnosisViewModel,
    private val serviceViewModel: ServiceViewModel,
) : OnDestinationChangedListener {

    /**
     * NavController calls this on each destination change, and once right away if a destination is
     * already showing when the listener is added. The route checks below are independent ifs, so
     * each match runs its own loads.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        Log.d(TAG, "route: ${destination.route}, arguments: $arguments")

        // Without consent, page timing is skipped and oldRoute is not advanced, so after consent
        // is granted the first onPageEnd names whatever route was stored earlier.
        if (KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1") {
            TalkingDataSDK.onPageEnd(context, oldRoute.value)
            // Updated between end and begin so the next change ends this page; a null route is
            // replaced so the state stays non-null.
            oldRoute.value = destination.route ?: ""
            TalkingDataSDK.onPageBegin(context, destination.route)
        }
        if (destination.route == AppDestination.Vehicle.route) {
            val hasLocationPermission = ActivityCompat.checkSelfPermission(
                context, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // The null check on the process-wide field starts updates at most once; if permission
            // is missing, the check repeats on each later Vehicle visit.
            if (hasLocationPermission && MyApplication.locationListener == null) {
                MyApplication.locationListener = MyLocationListener(context)
                MyApplication.locationListener?.startLocationUpdates()
            }

            // Driver info reloads on every Vehicle visit, whether or not location started.
            userViewModel.getDriverInfo()
        }

        if (destination.route == AppDestination.My.route) {
            userViewModel.getDriverInfo()
        }
        if (destination.route == AppDestination.Sites.route) {
        }
        if (destination.route == AppDestination.Charge.route) {
            vehicleViewModel.getChargeList()
        }
        if (destination.route == AppDestination.Sites.route) {
            vehicleViewModel.getSiteList()
        }
        if (destination.route == AppDestination.ServiceAdd.route) {
            vehicleViewModel.getSiteList()
        }
        if (destination.route == AppDestination.Diagnosis.route) {
            diagnosisViewModel.initData()
        }
        if (destination.route == AppDestination.MyInfoIvi.route) {
            userViewModel.setIviAuthUrl()
        }
        if (destination.route == AppDestination.MyOrder.route) {
            userViewModel.getMyOrderBaseData()
        }
        // destination.route holds the route pattern, not the filled-in path, so
        // AppDestination.OrderDetail.route must equal that pattern for this to match.
        if (destination.route == AppDestination.OrderDetail.route) {
            if (arguments != null) {
                // If orderId is absent or was stored as a non-string type, getString returns null
                // and no detail is requested.
                arguments.getString("orderId")?.apply {
                    Log.i(TAG, "route: ${destination.route}, orderId: $this")
                    // A non-numeric orderId makes toLong throw NumberFormatException out of the
                    // listener.
                    userViewModel.getMyOrderDetail(this.toLong())
                }
            }
        }
        if (destination.route == AppDestination.ServiceDetail.route) {
            if (arguments != null) {
                arguments.getString("orderId")?.apply {
                    Log.i(TAG, "route: ${destination.route}, orderId: $this")
                    serviceViewModel.getServiceOrderDetail(this.toLong())
                }
            }
        }
    }

    companion object {
        private const val TAG = "AppNavHost"
    }
}
