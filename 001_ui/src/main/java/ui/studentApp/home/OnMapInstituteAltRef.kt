/*
 * Wraps the interactor as a no-argument function that forwards to onMapInstitute, the same call
 * OnMapInstituteRef makes.
 */
package ui.studentApp.home

internal class OnMapInstituteAltRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onMapInstitute()
}
