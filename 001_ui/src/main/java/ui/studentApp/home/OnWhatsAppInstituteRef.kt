/*
 * Wraps the interactor as a no-argument function that forwards to onWhatsAppInstitute.
 */
package ui.studentApp.home

internal class OnWhatsAppInstituteRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onWhatsAppInstitute()
}
