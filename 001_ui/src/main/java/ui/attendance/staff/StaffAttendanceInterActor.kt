/*
 * Declares the actions the staff attendance screen can send, extending BaseInterActor: marking
 * statuses by tap, corner tap or list, saving with confirm and dismiss follow-ups, entering hours
 * for hourly staff, filters and view modes, and editing one staff member in a sheet. It holds no
 * state and has no logic, so what each call does, and in what order calls may come, is left to the
 * implementing class.
 */
package ui.attendance.staff

import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.BaseInterActor

/**
 * User actions of the staff attendance screen.
 */
interface StaffAttendanceInterActor : BaseInterActor {
    fun tap(item: StaffAttendanceUiItem)

    fun markAllPresent()
    fun setTapMode(mode: StaffAttendanceStatus)

    fun pickDate(day: LocalDate)
    fun save()

    fun confirmPastDate()
    fun dismissPastDate()
    fun saveWithoutHours()
    fun dismissMissingHours()

    fun markHoliday()
    fun undoChanges()

    fun call(number: String)
    fun messageAbsent()

    // hourly
    fun setHourlyTab(on: Boolean)
    fun stepHours(item: StaffAttendanceUiItem, up: Boolean)
    fun pickHours(item: StaffAttendanceUiItem?)
    fun setHours(item: StaffAttendanceUiItem, hours: Double)

    // corner-tap faces
    fun cornerTap(item: StaffAttendanceUiItem, to: StaffAttendanceStatus?)
    fun listTap(item: StaffAttendanceUiItem, status: StaffAttendanceStatus)
    fun openStaff(staffId: Int)
    fun markRest(to: StaffAttendanceStatus)
    fun setCountFilter(filter: StaffCountFilter?)
    fun openGuide()
    fun closeGuide()
    fun setListMode(list: Boolean)
    fun openSheet(item: StaffAttendanceUiItem)
    fun closeSheet()
    fun viewPhoto(url: String?)
    fun sheetStatus(status: StaffAttendanceStatus)
    /**
     * The sheet fields below take raw text as typed, not numbers, so any conversion and validation
     * is left to the implementer.
     */
    fun sheetBonus(v: String)
    fun sheetDeduction(v: String)
    fun sheetHours(v: String)
    fun sheetRate(v: String)
    fun sheetNote(v: String)
    fun sheetClear()
    fun sheetMonth(delta: Int)
    fun sheetPickDay(day: LocalDate)
}
