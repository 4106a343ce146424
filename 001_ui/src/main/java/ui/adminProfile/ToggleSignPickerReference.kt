/*
 * Wraps a receiver as a () -> Unit that calls toggleSignPickerDialog on it each time it is
 * invoked, so the action can be passed where a plain function is expected.
 */
package ui.adminProfile

private class ToggleSignPickerReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, EditAdminProfileInterActor::class.java, "toggleSignPickerDialog", "toggleSignPickerDialog()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (receiver as EditAdminProfileInterActor).toggleSignPickerDialog()
}
