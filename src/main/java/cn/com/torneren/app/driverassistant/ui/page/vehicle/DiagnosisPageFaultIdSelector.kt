package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault

private object DiagnosisPageFaultIdSelector : (DiagnosisFault) -> Any? {
    /**
     * Returns the fault's id typed as Any?, usable as a generic key.
     */
    override fun invoke(fault: DiagnosisFault): Any? = fault.id
}
