/*
 * Adapts an interactor into a zero-argument function whose invocation forwards to its backPress.
 */
package ui.doubts

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to DoubtsInboxInterActor.backPress, used by the inbox screen.
private class BackPressReference(inter: DoubtsInboxInterActor) : FunctionReferenceImpl(0, inter, DoubtsInboxInterActor::class.java, "backPress", "backPress()V", 0),
    Function0<kotlin.Unit> {
        /**
         * The receiver is the object given to the constructor, so the cast gives that interactor
         * back.
         */
        override operator fun invoke() {
            (this.receiver as DoubtsInboxInterActor).backPress()
        }

}
