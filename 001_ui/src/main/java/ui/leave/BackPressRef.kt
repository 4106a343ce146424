/*
 * Turns a LeaveInterActor into a no-argument callback that passes each call on to its backPress
 * method.
 */
package ui.leave

import kotlin.jvm.internal.FunctionReferenceImpl

internal class BackPressRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, LeaveInterActor::class.java, "backPress", "backPress()V", 0
), () -> Unit {
    override fun invoke() = (receiver as LeaveInterActor).backPress()
}
