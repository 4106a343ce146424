package repository

/** Maps any result to true. */
suspend fun alwaysTrue(value: Boolean): Boolean {
    // The value is ignored, so a false input also yields true.
    return true
}
