@file:JvmName("DocumentRepositoryKt")

package repository

/**
 * Minimum Tool version required for media (document bytes) support.
 */
const val MIN_TOOL_VERSION_FOR_MEDIA = "1.1.0"

/** Phrase in the exception message when the Tool is not connected. */
private const val TOOL_OFFLINE_MARKER = "Tool is offline"
