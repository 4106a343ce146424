package ui.leave

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Turns a LeaveInterActor into a no-argument callback that passes each call on to saveForm.
 */
internal class SaveFormRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, LeaveInterActor::class.java, "saveForm", "saveForm()V", 0
), () -> Unit {
    override fun invoke() = (receiver as LeaveInterActor).saveForm()
}
