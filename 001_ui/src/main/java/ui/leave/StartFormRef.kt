package ui.leave

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Turns a LeaveInterActor into a no-argument callback that passes each call on to its startForm
 * method.
 */
internal class StartFormRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, LeaveInterActor::class.java, "startForm", "startForm()V", 0
), () -> Unit {
    override fun invoke() = (receiver as LeaveInterActor).startForm()
}
