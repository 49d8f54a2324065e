/*
 * Pairs a Mission with running time, total fuel and rating, and derives fuel used per unit of job
 * distance.
 */
package cn.com.torneren.app.driverassistant.api

data class TaskEvaluation(
    val task: Mission,
    val totalTime: Long,   //总运行时长
    val totalEnergy: Float,    //总油耗
    val rating: TaskEvaluationRating,
) {
    fun distance(): Float =
        task.job.distance

    fun avgEnergy(): Float =
        totalEnergy / distance()
}
