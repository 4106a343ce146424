/*
 * Turns a LeaveInterActor into a String callback that passes each value on to its formReason
 * method.
 */
package ui.leave

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LeaveFormReasonRef(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, LeaveInterActor::class.java, "formReason", "formReason(Ljava/lang/String;)V", 0
), (String) -> Unit {
    override fun invoke(value: String) = (receiver as LeaveInterActor).formReason(value)
}
