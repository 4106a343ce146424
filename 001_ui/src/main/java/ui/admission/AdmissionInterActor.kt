/*
 * Declares the operator actions the admission-forms panel can trigger, extending BaseInterActor,
 * which supplies backPress used by BackPressAction.
 */
package ui.admission

import data.network.dto.AdmissionFormDto
import utils.BaseInterActor

interface AdmissionInterActor : BaseInterActor {
    fun refresh()
    fun toggleExpanded(formId: Int)
    fun call(number: String)
    fun approve(form: AdmissionFormDto)
    fun confirmDuplicate(add: Boolean)
    fun askReject(form: AdmissionFormDto?)
    fun updateRejectReason(reason: String)
    fun reject()
    fun export()
}
