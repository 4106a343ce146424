/*
 * Wraps the interactor as a no-argument function that forwards to onCallInstitute.
 */
package ui.studentApp.home

internal class OnCallInstituteRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onCallInstitute()
}
