/*
 * Single callback the timetable screen raises for back navigation.
 */
package ui.studentApp.timetable

interface StudentTimetableInterActor {
    fun backPress()
}
