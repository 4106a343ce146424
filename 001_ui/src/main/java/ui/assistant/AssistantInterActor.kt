package ui.assistant

import repository.AssistantVideoDto
import ui.home.model.JobKind
import utils.BaseInterActor

/**
 * UI events of the assistant screen. Calling send() without text uses the input last reported
 * through onInput().
 */
interface AssistantInterActor : BaseInterActor {
    /** Input text changed. */
    fun onInput(text: String)

    /**
     * Sends the current input, or [text] when a data card's follow-up
     * chip fired.
     */
    fun send(text: String? = null)

    /** Sends a failed message again. */
    fun retry(message: AssistantMessage)

    /** Thumbs up/down on an assistant message. */
    fun rate(message: AssistantMessage, value: Int)

    /** A recommended lesson/reel card tapped. */
    fun openLesson(video: AssistantVideoDto)

    /** A screen opened from a data card or suggestion chip. */
    fun openScreen(job: JobKind)

    fun reload()

    /** Lifecycle hook for visibility changes. */
    fun onForeground(visible: Boolean)
}
