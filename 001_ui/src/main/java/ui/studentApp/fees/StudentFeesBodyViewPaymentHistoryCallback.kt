/*
 * Wraps StudentFeesInterActor.onViewPaymentHistory as a no-argument function.
 */
package ui.studentApp.fees

private class StudentFeesBodyViewPaymentHistoryCallback(
    private val receiver: StudentFeesInterActor,
) : Function0<Unit> {
    override fun invoke() = receiver.onViewPaymentHistory()
}
