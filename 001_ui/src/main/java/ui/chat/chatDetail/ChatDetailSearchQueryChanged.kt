/*
 * Passes each new search query string straight to the actor's handler.
 */
package ui.chat.chatDetail

internal class ChatDetailSearchQueryChanged(
    private val actor: ChatDetailInterActor,
) : (String) -> Unit {

    override fun invoke(query: String) {
        actor.onSearchQueryChanged(query)
    }
}
