/*
 * Adapts a receiver into a no-argument function whose invoke() calls backPress(), with the name
 * and signature recorded by FunctionReferenceImpl.
 */
package ui.quiz.results

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the `backPress()` intent. */
private class QuizResultsBackPressRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, QuizResultsInterActor::class.java, "backPress", "backPress()V", 0),
    Function0<Unit> {
    /**
     * The receiver is cast on each call, so a receiver that is not a QuizResultsInterActor throws
     * ClassCastException.
     */
    @Suppress("UNUSED")
    fun invokeBackPress() = (receiver as QuizResultsInterActor).backPress()
    @Suppress("UNUSED") override fun invoke(): Unit = invokeBackPress()
}
