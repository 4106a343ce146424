/*
 * Declares the actions the attendance-marking screen can send, on top of BaseInterActor. It holds
 * no state or logic, so what each call does depends on the implementing class. All but cornerTap
 * and listTap take at most one argument: an item, a status, a filter, a date, a number or a flag.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import ui.common.SectionFilter
import utils.BaseInterActor

interface MarkAttendanceInterActor : BaseInterActor {
    fun tapStudent(
        item: StudentAttendanceItem,
    )

    fun markAllPresent()
    fun setTapMode(mode: StudentAttendanceStatus)
    fun selectSection(filter: SectionFilter)
    fun setSortByName(byName: Boolean)
    fun changeDay(days: Int)
    fun pickDate(day: LocalDate)
    fun save()
    fun confirmPastDate()
    fun dismissPastDate()
    fun askHoliday(show: Boolean)
    fun markHoliday()
    fun undoChanges()
    fun leave()
    fun dismissLeave()
    fun leaveWithoutSaving()
    fun openNextBatch()
    fun openStudent(studentId: Int)
    fun openHistory(item: StudentAttendanceItem)
    fun closeHistory()
    fun historyMonth(delta: Int)
    fun historyPickDay(day: LocalDate)
    fun callParent(item: StudentAttendanceItem)
    fun removeMark(item: StudentAttendanceItem)
    fun editRemark(open: Boolean)
    fun remarkChanged(text: String)
    fun saveRemark()
    fun askClearDay(show: Boolean)
    fun clearDay()
    fun openMessages()
    fun closeMessages()
    fun toggleMsgStatus(status: StudentAttendanceStatus)
    fun toggleMsgStudent(item: StudentAttendanceItem)
    fun sendMessages(whatsApp: Boolean)
    /**
     * The target status is nullable, so a caller can pass no status here, unlike listTap and
     * markRest, which always take one.
     */
    fun cornerTap(item: StudentAttendanceItem, to: StudentAttendanceStatus?)
    fun markRest(to: StudentAttendanceStatus)
    fun undoBulk()
    fun dismissSnack()
    fun addReason(item: StudentAttendanceItem)
    /**
     * Null is a separate value from CountFilter.NotMarked, which itself matches students whose
     * saved status is null.
     */
    fun setCountFilter(filter: CountFilter?)
    fun openGuide()
    fun closeGuide()
    fun listTap(item: StudentAttendanceItem, status: StudentAttendanceStatus)
    fun setListMode(list: Boolean)           // switch the student area between the map and the list
}
