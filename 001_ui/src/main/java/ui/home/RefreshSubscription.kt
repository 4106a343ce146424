/*
 * No-argument callback that calls refreshSubscription on the held interactor.
 */
package ui.home

internal class RefreshSubscription(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.refreshSubscription()
}
