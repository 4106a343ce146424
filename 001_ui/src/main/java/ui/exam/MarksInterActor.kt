/*
 * Declares the events a marks-entry screen forwards: per-student marks, attendance and remarks
 * edits, saving, confirming or discarding on leave, sorting, section filtering, editing, deleting,
 * messaging and downloading results.
 */
package ui.exam

import ui.common.SectionFilter
import ui.exam.examDetails.ExamMessageRecipient

import utils.BaseInterActor

interface MarksInterActor : BaseInterActor {
    fun setMarks(studentId: Int, text: String)
    /**
     * The default is a no-op, so implementers without part marks need not override it.
     */
    fun setPartMarks(studentId: Int, part: Int, text: String) {}
    fun leave()
    fun dismissLeave()
    fun leaveWithoutSaving()
    fun togglePresent(studentId: Int)
    fun save()
    fun setSortByRoll(byRoll: Boolean)
    fun selectSection(filter: SectionFilter)
    fun toggleRemarks(studentId: Int)
    fun setRemarks(studentId: Int, text: String)
    fun openEdit()
    fun openMarks()
    fun askDelete(show: Boolean)
    fun delete()
    fun openMessage(isWhatsApp: Boolean)
    fun dismissMessage()
    fun sendMessage(recipient: ExamMessageRecipient)
    fun downloadResult()
}
