package repository

/** Returns the given value unchanged. */
suspend fun passThrough(message: String): String {
    // No trimming or copying; the same string reference is returned.
    return message
}
