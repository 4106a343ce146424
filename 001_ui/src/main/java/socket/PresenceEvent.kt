package socket

/**
 * Represents a change in a user's online status.
 */
data class PresenceEvent(
    val userType: String,
    val userId: Int,
    val isOnline: Boolean,
    val lastSeenAt: Long
)
