/*
 * Carries two Float scores, one for driving and one for energy efficiency.
 */
package cn.com.torneren.app.driverassistant.api

data class TaskEvaluationRating(
    val driving: Float, //驾驶评分
    val energy: Float   //能效评分
)
