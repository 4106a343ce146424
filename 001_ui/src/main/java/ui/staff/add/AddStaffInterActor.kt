/*
 * Declares what an add-staff screen can ask for: one setter per form field, photo upload,
 * date-picker visibility, a toggle for extra fields, and a final save. Each action class in this
 * package forwards one UI callback to one of these.
 */
package ui.staff.add

import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import utils.BaseInterActor

interface AddStaffInterActor : BaseInterActor {
    fun setName(name: String)
    fun setPhone(phone: String)
    fun setSameWhatsApp(same: Boolean)
    fun setWhatsApp(whatsApp: String)
    fun setGender(gender: Gender)
    fun setRole(role: String)
    fun showDatePicker(show: Boolean)
    fun setJoined(date: LocalDate)
    fun setSalaryType(salaryType: SalaryType)
    fun setSalary(salary: String)
    fun setPaidLeaveDays(days: String)
    fun setPaidLeavePer(per: String)
    fun setPin(pin: String)
    fun uploadPhoto(bytes: ByteArray)
    fun toggleMore()
    fun setQualification(qualification: String)
    fun setAddress(address: String)
    /**
     * A null value is accepted here, so a custom field can be given no JSON content.
     */
    fun setCustomField(key: String, value: JsonElement?)
    fun save()
}
