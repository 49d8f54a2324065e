package cn.com.torneren.app.driverassistant.vm

/**
 * Private to this file, so other files need their own tag.
 */
private const val TAG = "ServiceViewModel"
