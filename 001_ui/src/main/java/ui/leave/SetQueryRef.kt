package ui.leave

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Turns a LeaveInterActor into a String callback that passes each value on to its setQuery method.
 */
internal class SetQueryRef(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, LeaveInterActor::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0
), (String) -> Unit {
    override fun invoke(value: String) = (receiver as LeaveInterActor).setQuery(value)
}
