/*
 * Adapts the interactor's backPress into a no-argument function value.
 */
package ui.calendar.staffTask

internal class BackPressFunction(
    private val interActor: StaffTaskInterActor,
) : () -> Unit {
    override fun invoke() = interActor.backPress()
}
