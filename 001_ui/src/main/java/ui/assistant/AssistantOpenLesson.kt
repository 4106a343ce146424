/*
 * Forwards a chosen lesson to the interactor's openLesson as a single-argument callback.
 */
package ui.assistant

import repository.AssistantVideoDto

internal class AssistantOpenLesson(private val receiver: AssistantInterActor) : (AssistantVideoDto) -> Unit {
    override fun invoke(lesson: AssistantVideoDto) {
        receiver.openLesson(lesson)
    }
}
