package ui.assistant

import repository.AssistantVideoDto
import ui.home.model.JobKind

/** One thread row. */
data class AssistantMessage(
    val key: String,
    val sender: AssistantSender,
    val text: String,
    val state: AssistantSendState = AssistantSendState.Sent,
    val turnId: Long = 0L,
    val feedback: Int = 0,
    val video: AssistantVideoDto? = null,
    val action: JobKind? = null,
    internal val clientMessageId: String? = null,
    internal val doneGen: Int = -1,
)
