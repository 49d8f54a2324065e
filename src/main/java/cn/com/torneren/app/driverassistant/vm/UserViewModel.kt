package cn.com.torneren.app.driverassistant.vm

/**
 * Private to this file, so VehicleViewModel.kt can declare its own TAG.
 */
private const val TAG = "UserViewModel"
