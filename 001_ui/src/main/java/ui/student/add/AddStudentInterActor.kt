/*
 * Declares what an add-student screen can ask of its logic: setting each form field, uploading
 * photo bytes, toggling more fields, showing the birth-date picker, filling from a sibling and
 * saving. The adapter classes in this package each forward to one of these calls.
 */
package ui.student.add

import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import utils.BaseInterActor

interface AddStudentInterActor : BaseInterActor {
    fun setName(v: String)
    fun setPhone(v: String)
    fun setSameWhatsApp(same: Boolean)
    fun setWhatsApp(v: String)
    fun setFather(v: String)
    fun setGender(g: Gender)
    fun setPin(v: String)
    fun uploadPhoto(bytes: ByteArray)

    fun toggleMore()
    fun setMother(v: String)
    fun showDobPicker(show: Boolean)
    fun setDob(d: LocalDate)
    fun setSchool(v: String)
    fun setStandard(v: String)
    fun setRoll(v: String)
    fun setAddress(v: String)
    fun setAadhaar(v: String)
    fun setCaste(v: String)
    /**
     * A custom field takes its key as a string and any JSON value, or null.
     */
    fun setCustomField(key: String, value: JsonElement?)
    fun fillFromSibling()

    fun save()
}
