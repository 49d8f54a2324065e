package cn.com.torneren.app.driverassistant.vm

/**
 * 诊断状态
 *
 * @property value 状态值
 */
enum class DiagnosisStatus(val value: Int) {
    /**
     * Codes step by 10 and live in value, so reordering entries leaves them unchanged.
     */
    UNKNOWN(0),         // 未知
    PENDING(10),        // 待发送
    EXPIRED(20),        // 已超时
    SENT(30),           // 已发送，待确认
    CONFIRMED(40),      // 已确认
    FAILED(50),         // 发送失败
    PROCESSING(60),     // 已确认，诊断中
    STOPPED(70),        // 已中断
    DONE(80)            // 诊断完成
}
