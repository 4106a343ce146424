/*
 * Serializable record pairing an attachment's string id with its name.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AttachmentFileInfo(
    val id: String,
    val name: String
)
