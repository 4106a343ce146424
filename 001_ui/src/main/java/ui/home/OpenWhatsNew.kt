/*
 * No-argument callback that calls openWhatsNew on the held interactor.
 */
package ui.home

internal class OpenWhatsNew(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.openWhatsNew()
}
