/*
 * Adapts a HomeInterActor into a function whose AttendanceSection argument goes to
 * openAttendanceSection.
 */
package ui.home

import ui.attendance.tab.AttendanceSection

internal class OpenAttendanceSection(private val receiver: HomeInterActor) :
    (AttendanceSection) -> Unit {
    override fun invoke(section: AttendanceSection) = receiver.openAttendanceSection(section)
}
