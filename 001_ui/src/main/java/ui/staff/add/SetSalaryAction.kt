/*
 * Forwards salary as raw text; this class does no numeric conversion or validation.
 */
package ui.staff.add

class SetSalaryAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(salary: String) = receiver.setSalary(salary)
}
