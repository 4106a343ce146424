/*
 * Wraps StudentFeesInterActor.onBackPress as a no-argument function.
 */
package ui.studentApp.fees

private class StudentFeesScreenBackPressCallback(
    private val receiver: StudentFeesInterActor,
) : Function0<Unit> {
    override fun invoke() = receiver.onBackPress()
}
