/*
 * Serializable wrapper for daily collection items; an absent list decodes as empty.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class DailyCollectionsResponse(
    val items: List<DailyCollectionItem> = emptyList()
)
