/*
 * Wraps the interactor as a no-argument function that forwards to onMapInstitute.
 */
package ui.studentApp.home

internal class OnMapInstituteRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onMapInstitute()
}
