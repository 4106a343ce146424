/*
 * Carries a file count and a byte total as a plain serializable value.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the encoder and decoder from this annotation.
 */
@Serializable
data class FileStorageUsageResponse(
    val fileCount: Int,
    val totalBytes: Long
)
