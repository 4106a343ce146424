/*
 * Item function that returns null for every item, whatever the input.
 */
package ui.gallery.galleryList

object GalleryListNoKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
