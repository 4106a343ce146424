/*
 * Serializable holder for one count, which decodes as zero when the field is absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuizCountDto(
    val count: Int = 0
)
