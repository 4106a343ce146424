/*
 * Gives a StudentBatchInterActor's markAsRunning method as a Function0 callback that takes no
 * arguments.
 */
package ui.student.profile

// Bound reference to StudentBatchInterActor.markAsRunning.
private class MarkAsRunningRef(receiver: StudentBatchInterActor) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, StudentBatchInterActor::class.java, "markAsRunning", "markAsRunning()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    /**
     * The stored receiver is untyped, so it is cast back before the call.
     */
    override fun invoke() { (receiver as StudentBatchInterActor).markAsRunning() }
}
