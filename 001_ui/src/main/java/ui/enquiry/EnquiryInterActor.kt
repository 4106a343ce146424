/*
 * Declares the actions for one enquiry: calling, WhatsApp or SMS to a number, editing or deleting
 * it, editing existing notes, adding a note with a follow-up date, closing it and converting it to
 * a student.
 */
package ui.enquiry

import data.domain.model.EnquiryNote
import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface EnquiryInterActor : BaseInterActor {
    fun call(number: String)
    fun whatsApp(number: String)
    fun sms(number: String)
    fun editDetails()
    fun askDelete(show: Boolean)
    fun deleteEnquiry()
    fun openNote(note: EnquiryNote?)
    fun setNoteEditText(text: String)
    fun pickNoteEditDate(show: Boolean)
    fun setNoteEditDate(date: LocalDate)
    fun saveNoteEdit()
    fun askDeleteNote(show: Boolean)
    fun deleteNote()

    fun setNote(text: String)
    fun showFollowUpPicker(show: Boolean)
    fun setFollowUp(date: LocalDate)
    fun saveNote()
    fun toggleClosed()
    fun makeStudent()
}
