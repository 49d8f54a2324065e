/*
 * Shared top-level constants: integer permission request codes, each a distinct value so replies
 * can be told apart, plus fixed layout sizes.
 */
package cn.com.torneren.app.driverassistant.common

const val LOCATION_PERMISSION_REQUEST_CODE = 101
const val CAMERA_PERMISSION_REQUEST_CODE = 102

const val WRITE_SETTINGS_PERMISSION_REQUEST_CODE = 103
/**
 * Unlike the other size values, this one is a Float scale factor, not an Int measurement.
 */
const val STANDARD_SIZE_WIDTH_SCALE = 2.066f
const val STANDARD_SIZE_SCREEN_WIDTH = 375
const val STANDARD_SIZE_CONTENT_WIDTH = 335
const val STANDARD_SIZE_EDGE_WIDTH = 16
const val STANDARD_SIZE_EDGE_WIDTH2 = 20
const val STANDARD_SIZE_EDGE_WIDTH4 = 24
const val STANDARD_SIZE_BIG_BUTTON_HEIGHT = 102

const val STANDARD_BOTTOM_NAV_HEIGHT = 80

const val READ_SMS_PERMISSION_REQUEST_CODE = 104
const val RECEIVE_SMS_PERMISSION_REQUEST_CODE = 105
