package cn.com.torneren.app.driverassistant.api

/**
 * Every property has a default, so a no-argument constructor exists; only id and status default to
 * null.
 */
data class Task(
  val id: Long? = null,
  // 关联工单id
  val jobId: Long = 0,
  // 预计吨位
  val estimatedWeight: Float = 0.0F,
  // 装载吨位
  val loadedWeight: Float = 0.0F,
  // 卸货吨位
  val unloadedWeight: Float = 0.0F,
  // 任务状态
  val status: TaskStatus? = null,
  // 任务里程
  val taskDistance: Float = 0.0F,
  // 任务耗时
  val taskTime: Long = 0,
  // 总电耗
  val totalElectricity: Float = 0.0F,
  // 平均电耗
  val averageElectricity: Float = 0.0F,
  // 驾驶分
  val drivingRating: Float = 0.0F,
  // 能耗分
  val energyRating: Float = 0.0F
)
