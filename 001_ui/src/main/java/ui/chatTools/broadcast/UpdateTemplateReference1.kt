/*
 * Binds a receiver into a one-argument callback that passes each string to its updateTemplate
 * method.
 */
package ui.chatTools.broadcast

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 matches the single String parameter in the signature.
 */
internal class UpdateTemplateReference1(receiver: Any)
    : FunctionReferenceImpl(1, receiver, BroadcastMessageInterActor::class.java, "updateTemplate", "updateTemplate(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        (this.receiver as BroadcastMessageInterActor).updateTemplate(p0)
    }
}
