package ui.product.orderList

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import utils.SharePref

/**
 * Keeps order names in SharePref as a JSON map. Key: order id, Value: display text.
 *
 * Each kind is stored under its own key ("order_names_" + kind).
 */
object OrderNames {
    private val json = Json { ignoreUnknownKeys = true }

    fun merge(
        sharePref: SharePref,
        kind: String,
        live: Map<Int, String>,
        ids: Set<Int>
    ): Map<Int, String> {
        val key = "order_names_$kind"
        // A missing or unparsable stored value falls back to an empty map instead of failing.
        val saved = runCatching {
            sharePref.listView(key)?.let { json.decodeFromString<Map<Int, String>>(it) }
        }.getOrNull().orEmpty()

        // Live names override saved ones for the same id and are kept even outside ids.
        val merged = (saved + live).filterKeys { id -> id in ids || id in live }
        // Only names for the requested ids are written back
        val keep = merged.filterKeys { it in ids }
        // Skips the write when the stored map would not change.
        if (keep != saved) {
            sharePref.setListView(key, json.encodeToString(keep))       }
        return merged
    }
}
