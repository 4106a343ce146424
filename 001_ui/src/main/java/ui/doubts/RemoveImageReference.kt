/*
 * Turns an interactor into a no-argument function; each call goes to that interactor's
 * removeImage.
 */
package ui.doubts

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to DoubtsInboxInterActor.removeImage, used by the answer dialog.
private class RemoveImageReference(inter: DoubtsInboxInterActor) : FunctionReferenceImpl(0, inter, DoubtsInboxInterActor::class.java, "removeImage", "removeImage()V", 0),
    Function0<kotlin.Unit> {
        /**
         * Recovers the interactor bound as receiver at construction and delegates to it.
         */
        override operator fun invoke() {
            (this.receiver as DoubtsInboxInterActor).removeImage()
        }

}
