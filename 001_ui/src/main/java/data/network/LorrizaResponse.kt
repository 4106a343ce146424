package data.network

import kotlinx.serialization.Serializable

/**
 * Absent fields fall back to defaults, so a missing statusCode reads as failure.
 */
@Serializable
data class LorrizaResponse<T>(
    val statusCode: Int = 0,
    val message: String? = null,
    val data: T? = null,
) {
    // A status code of 1 marks a successful response.
    val isSuccess: Boolean get() = statusCode == 1
}
