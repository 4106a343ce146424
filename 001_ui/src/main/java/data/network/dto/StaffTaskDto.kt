/*
 * Holds a staff task as exchanged over the network, with kotlinx.serialization mapping each
 * property to the JSON key named in its SerialName.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only assignedTo, title and dueDate lack defaults, so decoding input without them fails; a
 * missing status becomes Pending and a missing lastModified becomes 0.
 */
@Serializable
data class StaffTaskDto(
    @SerialName("staffTaskId") val staffTaskId: Int? = null,
    @SerialName("assignedTo") val assignedTo: Int,
    @SerialName("assignedBy") val assignedBy: Int? = null,
    @SerialName("title") val title: String,
    @SerialName("description") val description: String? = null,
    @SerialName("dueDate") val dueDate: String,
    @SerialName("status") val status: String = "Pending",
    @SerialName("completedAt") val completedAt: Long? = null,
    @SerialName("lastModified") val lastModified: Long = 0L
)
