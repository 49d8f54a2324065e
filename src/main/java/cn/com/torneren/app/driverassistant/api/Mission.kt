/*
 * Groups a task, a job, cargo and two addresses, with Gson mapping the two VO keys; the task may
 * be null.
 */
package cn.com.torneren.app.driverassistant.api

import com.google.gson.annotations.SerializedName

data class Mission(
    @SerializedName("tmsTaskVO")
    val task: Task?,
    @SerializedName("tmsJobVO")
    val job: Job,
    val cargo: TaskCargo,
    val loadedAddress: TaskAddress,
    val unloadedAddress: TaskAddress
)
