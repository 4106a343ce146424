/*
 * Wraps the interactor's back-press call as a plain no-argument callback.
 */
package ui.gallery.albumDetail

internal class BackPressAction(
    private val actor: AlbumDetailInterActor
) : () -> Unit {
    override fun invoke() {
        actor.backPress()
    }
}
