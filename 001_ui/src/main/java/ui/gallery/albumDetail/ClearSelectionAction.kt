/*
 * Wraps the interactor's clear-selection call as a plain no-argument callback.
 */
package ui.gallery.albumDetail

internal class ClearSelectionAction(
    private val actor: AlbumDetailInterActor
) : () -> Unit {
    override fun invoke() {
        actor.clearSelection()
    }
}
