/*
 * Forwards each invocation to the receiver's sendAppLogin; instances wrapping equal receivers
 * compare equal.
 */
package ui.enrol

internal data class SendAppLoginFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.sendAppLogin()
    }
}
