/*
 * Holds a serializable presence reply with an online flag and a last-seen time.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * If the input omits lastSeenAt, it decodes as its default of 0.
 */
@Serializable
data class PresenceResponse(
  val isOnline: Boolean,
  val lastSeenAt: Long = 0L,
)
