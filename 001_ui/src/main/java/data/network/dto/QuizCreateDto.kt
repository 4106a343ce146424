package data.network.dto

import kotlinx.serialization.Serializable

/**
 * A new quiz as the editor sends it: recipientType "all" or "batch" (then batchIds), an optional
 * closing time in epoch milliseconds and whether to publish it at once.
 */
@Serializable
data class QuizCreateDto(
    val title: String,
    val description: String? = null,
    val bannerImage: String? = null,
    val recipientType: String = "all",
    val batchIds: List<Int> = emptyList(),
    val closesAt: Long? = null,
    val publish: Boolean = false,
)
