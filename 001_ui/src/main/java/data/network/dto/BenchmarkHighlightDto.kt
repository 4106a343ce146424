/*
 * Serializable record of a keyed numeric value with betterThan and peers counts.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Input that lacks peers decodes with peers set to 0.
 */
@Serializable
data class BenchmarkHighlightDto(
    val key: String,
    val value: Double,
    val betterThan: Int,
    val peers: Int = 0,
)
