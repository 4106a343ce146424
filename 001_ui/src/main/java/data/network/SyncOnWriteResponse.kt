/*
 * Carries a write acknowledgement of type T with optional per-key JSON lists, Long cursors and a
 * boolean flag.
 */
package data.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Defaults let absent fields decode as empty maps and false.
 */
@Serializable
data class SyncOnWriteResponse<T>(
    val ack: T,
    val delta: Map<String, List<JsonElement>> = emptyMap(),
    val serverCursors: Map<String, Long> = emptyMap(),
    val fullSyncRequired: Boolean = false,
)
