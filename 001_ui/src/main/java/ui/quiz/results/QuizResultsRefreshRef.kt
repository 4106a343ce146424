/*
 * Adapts a receiver into a no-argument function whose invoke() calls refresh(); arity 0 matches
 * Function0 and the signature string.
 */
package ui.quiz.results

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the `refresh()` intent. */
private class QuizResultsRefreshRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, QuizResultsInterActor::class.java, "refresh", "refresh()V", 0),
    Function0<Unit> {
    /**
     * The receiver is cast on each call, so any other receiver type throws ClassCastException.
     */
    @Suppress("UNUSED")
    fun invokeRefresh() = (receiver as QuizResultsInterActor).refresh()
    @Suppress("UNUSED") override fun invoke(): Unit = invokeRefresh()
}
