/*
 * Passes the image URL to the actor's image-viewer handler.
 */
package ui.chat.chatDetail

internal class ChatDetailOpenImageViewer(
    private val actor: ChatDetailInterActor,
) : (String) -> Unit {

    override fun invoke(url: String) {
        actor.onOpenImageViewer(url)
    }
}
