package cn.com.torneren.app.driverassistant.vm

/**
 * Private to this file, separate from the TAG in UserViewModel.kt.
 */
private const val TAG = "VehicleViewModel"
