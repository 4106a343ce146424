package ui.doubts

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StudentDoubtsInterActor.backPress, used by the student doubts screen.
private class StudentBackPressReference(inter: StudentDoubtsInterActor) : FunctionReferenceImpl(0, inter, StudentDoubtsInterActor::class.java, "backPress", "backPress()V", 0),
    Function0<kotlin.Unit> {
        /**
         * backPress comes from BaseInterActor; the receiver is the constructor's inter, so the
         * cast always succeeds.
         */
        override operator fun invoke() {
            (this.receiver as StudentDoubtsInterActor).backPress()
        }

}
