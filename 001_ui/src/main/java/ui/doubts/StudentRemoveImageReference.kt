/*
 * Exposes a student interactor's removeImage as a zero-argument function object, registered under
 * the JVM signature removeImage()V.
 */
package ui.doubts

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StudentDoubtsInterActor.removeImage, used by the ask dialog.
private class StudentRemoveImageReference(inter: StudentDoubtsInterActor) : FunctionReferenceImpl(0, inter, StudentDoubtsInterActor::class.java, "removeImage", "removeImage()V", 0),
    Function0<kotlin.Unit> {
        /**
         * Casts the bound receiver, which is the constructor's argument, back to its interactor
         * type before calling removeImage.
         */
        override operator fun invoke() {
            (this.receiver as StudentDoubtsInterActor).removeImage()
        }

}
