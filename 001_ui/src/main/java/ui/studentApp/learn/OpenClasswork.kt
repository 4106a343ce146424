/*
 * Wraps a receiver as a zero-argument function that calls openClasswork on it. A receiver that is
 * not a StudentLearnInterActor fails with a ClassCastException only when the function is invoked.
 */
package ui.studentApp.learn

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StudentLearnInterActor.openClasswork
private class OpenClasswork(
    receiver: Any?,
) : FunctionReferenceImpl(
        0,
        receiver,
        StudentLearnInterActor::class.java,
        "openClasswork",
        "openClasswork()V",
        0,
    ),
    Function0<Unit> {
    @Suppress("RedundantUnitReturnType")
    override operator fun invoke(): Unit = (receiver as StudentLearnInterActor).openClasswork()
}
