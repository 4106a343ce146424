/*
 * Receives user actions from an enquiry form: field setters, a toggle for extra fields, two date
 * pickers and a save request.
 */
package ui.enquiry

import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface AddEnquiryInterActor : BaseInterActor {
    fun setName(v: String)
    fun setPhone(v: String)
    fun setTopic(v: String)
    fun setEmail(v: String)
    fun setAddress(v: String)
    fun toggleMore()
    fun pickEnquiryDate(show: Boolean)
    fun setEnquiryDate(date: LocalDate)
    fun showDatePicker(show: Boolean)
    fun setFollowUp(date: LocalDate)
    fun save()
}
