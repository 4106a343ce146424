/*
 * Immutable record pairing a series id and batch id with the batch's name and exam count.
 */
package data.domain.useCaseModel

data class SeriesBatchSummary(
    val seriesId: Int,
    val batchId: Int,
    val batchName: String,
    val examCount: Int
)
