/*
 * Review states of a service order, each with a numeric code and display label;
 * ServiceOrder.examineStatus stores the code and defaults to NEW.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class ServiceOrderExamineStatus(val code: Int,val label:String) {
    NEW(10,"待审核"),
    AUDITED(20,"已审核"),
    REJECTED(30,"已驳回"),
}
