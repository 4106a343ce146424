/*
 * Lists the actions the students attendance screen can raise, such as picking a day, opening a
 * batch or searching, as one interface extending BaseInterActor.
 */
package ui.attendance.tab

import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface AttendanceTabInterActor : BaseInterActor {
    fun selectDay(day: LocalDate)
    fun stripReached(day: LocalDate)
    fun pickDay(day: LocalDate)
    fun openBatch(batchId: Int)
    fun openReport(batchId: Int)
    fun callParent(phone: String)
    fun openStudent(studentId: Int)
    fun openLeave()
    fun search(query: String)
    fun openKiosk()
    fun dismissKioskTry()
}
