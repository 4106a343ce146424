/*
 * Adapts a receiver into a no-argument function whose invoke() calls remind(), with
 * FunctionReferenceImpl recording that name and signature.
 */
package ui.quiz.results

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the `remind()` intent. */
private class QuizResultsRemindRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, QuizResultsInterActor::class.java, "remind", "remind()V", 0),
    Function0<Unit> {
    /**
     * The cast throws ClassCastException if the receiver is not a QuizResultsInterActor.
     */
    @Suppress("UNUSED") fun invokeRemind() = (receiver as QuizResultsInterActor).remind()
    @Suppress("UNUSED") override fun invoke(): Unit = invokeRemind()
}
