package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault

internal object DiagnosisPageFaultIdSelector : (DiagnosisFault) -> Any {
    /**
     * Returns the fault's id typed as Any, usable as a lazy-list key.
     */
    override fun invoke(fault: DiagnosisFault): Any = fault.id
}
