/*
 * Wraps a StudentBatchInterActor as a no-argument callback that toggles its batch finish date
 * dialog.
 */
package ui.student.profile

/**
 * Arity 0 and descriptor "()V" mark a method with no arguments that returns Unit.
 */
private class ToggleBatchFinishDateRef(receiver: StudentBatchInterActor) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, StudentBatchInterActor::class.java, "toggleBatchFinishDateDialog", "toggleBatchFinishDateDialog()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() { (receiver as StudentBatchInterActor).toggleBatchFinishDateDialog() }
}
