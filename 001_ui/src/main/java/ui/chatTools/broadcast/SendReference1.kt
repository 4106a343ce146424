/*
 * Binds a receiver into a no-argument callback that calls its send method.
 */
package ui.chatTools.broadcast

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SendReference1(receiver: Any)
    : FunctionReferenceImpl(0, receiver, BroadcastMessageInterActor::class.java, "send", "send()V", 0), () -> Unit {
    /**
     * The receiver's type is checked only on each call.
     */
    override fun invoke() {
        (this.receiver as BroadcastMessageInterActor).send()
    }
}
