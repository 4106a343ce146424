/*
 * Forwards paid-leave days as raw text; this class does no number parsing.
 */
package ui.staff.add

class SetPaidLeaveDaysAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(days: String) = receiver.setPaidLeaveDays(days)
}
