/*
 * Wraps a receiver as a String callback that hands each value to its updateTemplate method.
 */
package ui.chatTools.broadcast

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The 1 passed first is the arity, matching the one String argument.
 */
internal class UpdateTemplateReference2(receiver: Any)
    : FunctionReferenceImpl(1, receiver, BroadcastMessageInterActor::class.java, "updateTemplate", "updateTemplate(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        (this.receiver as BroadcastMessageInterActor).updateTemplate(p0)
    }
}
