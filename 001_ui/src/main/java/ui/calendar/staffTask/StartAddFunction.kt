/*
 * Wraps startAdd as a no-argument function value that calls the interactor.
 */
package ui.calendar.staffTask

internal class StartAddFunction(
    private val interActor: StaffTaskInterActor,
) : () -> Unit {
    override fun invoke() = interActor.startAdd()
}
