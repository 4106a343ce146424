/*
 * Wraps a receiver as a no-argument callback whose invocation calls send on it.
 */
package ui.chatTools.broadcast

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SendReference2(receiver: Any)
    : FunctionReferenceImpl(0, receiver, BroadcastMessageInterActor::class.java, "send", "send()V", 0), () -> Unit {
    /**
     * The receiver cast happens at call time, not at construction.
     */
    override fun invoke() {
        (this.receiver as BroadcastMessageInterActor).send()
    }
}
