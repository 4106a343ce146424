/*
 * Function reference to backPress on a given interactor, so the back action can be passed around
 * as a plain no-argument callback.
 */
package ui.gallery.galleryList

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GalleryListScreenBackPress(
    receiver: GalleryListInterActor,
) : FunctionReferenceImpl(
        0,
        receiver,
        GalleryListInterActor::class.java,
        "backPress",
        "backPress()V",
        0,
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as GalleryListInterActor).backPress()
    }
}
