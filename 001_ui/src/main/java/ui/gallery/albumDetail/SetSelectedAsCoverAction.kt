/*
 * Wraps the interactor's set-selected-as-cover call as a plain no-argument callback.
 */
package ui.gallery.albumDetail

internal class SetSelectedAsCoverAction(
    private val actor: AlbumDetailInterActor
) : () -> Unit {
    override fun invoke() {
        actor.setSelectedAsCover()
    }
}
