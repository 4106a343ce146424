package ui.doubts

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to DoubtsInboxInterActor.updateAnswer, used by the answer dialog's text field.
private class UpdateAnswerReference(inter: DoubtsInboxInterActor) : FunctionReferenceImpl(1, inter, DoubtsInboxInterActor::class.java, "updateAnswer", "updateAnswer(Ljava/lang/String;)V", 0),
    Function1<String, kotlin.Unit> {
        /**
         * The receiver is always the bound inter, so this cast cannot fail; arity 1 matches p1.
         */
        override operator fun invoke(p1: String) {
            (this.receiver as DoubtsInboxInterActor).updateAnswer(p1)
        }

}
