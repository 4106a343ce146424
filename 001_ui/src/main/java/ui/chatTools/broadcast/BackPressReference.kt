/*
 * Binds a receiver into a no-argument callback that runs its backPress method.
 */
package ui.chatTools.broadcast

import kotlin.jvm.internal.FunctionReferenceImpl

internal class BackPressReference(receiver: Any)
    : FunctionReferenceImpl(0, receiver, BroadcastMessageInterActor::class.java, "backPress", "backPress()V", 0), () -> Unit {
    /**
     * A receiver of another type fails here, when invoked, not at construction.
     */
    override fun invoke() {
        (this.receiver as BroadcastMessageInterActor).backPress()
    }
}
