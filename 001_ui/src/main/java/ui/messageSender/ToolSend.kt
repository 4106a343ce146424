package ui.messageSender

import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia

/** A document type with its data and optional media to send. */
internal data class ToolSend(
    val docType: String,
    val data: WhatsApiData,
    val media: WhatsApiMedia?
)
