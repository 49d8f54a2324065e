/*
 * Models one vehicle's status snapshot: location, range, state of charge, mileage, energy
 * consumption, trouble count, battery temperature and timing values, plus a nested set of boolean
 * state flags. Every property has a default, so a no-argument call yields zeros, empty strings and
 * all flags false.
 */
package cn.com.torneren.app.driverassistant.api.model

/**
 * The nested vehicleStatus is typed non-null and defaults to a fresh VehicleStatus with every flag
 * false.
 */
data class VehicleStatInfo(
    val id: Long = 0L,
    val vin: String = "",
    val plateNumber: String = "",
    val lon: Double = 0.0,
    val lat: Double = 0.0,
    val rangeMeters: Float = 0f,
    val soc: Float = 0f,
    val shortMiles: Long = 0L,
    val totalMiles: Long = 0L,
    val averageEnergyConsumptionPer100Km: Float = 0f,
    val vehicleStatus: VehicleStatus = VehicleStatus(),
    val troubleCounts: Int = 0,
    val updatedTime: Long = 0L,
    val batteryTemperature: Int = 0,
    val chargeTinyString: String = "",
    val timeStatIntervalMs: Long = 0L
)

/**
 * The vehicle's state flags, shown on the vehicle page in this order of precedence.
 */
data class VehicleStatus(
    val position: Boolean = false,
    val charge: Boolean = false,
    val low: Boolean = false,
    val fault: Boolean = false,
    val preheat: Boolean = false,
    val full: Boolean = false,
    val offLine: Boolean = false,
    val fastCharge: Boolean = false,
    val deepOff: Boolean = false
)
