package repository

import kotlinx.serialization.Serializable

// Wire shape of an assistant action button: the target screen and an optional label.
@Serializable
data class AssistantActionDto(
    val screen: String,
    val label: String = "",
)
