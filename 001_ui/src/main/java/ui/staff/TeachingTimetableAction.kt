/*
 * A no-argument callback that asks the receiver to navigate to the staff timetable.
 */
package ui.staff

class TeachingTimetableAction(
    private val receiver: StaffProfileInterActor
) : Function0<Unit> {
    override fun invoke() {
        receiver.navigateToStaffTimetable()
    }
}
