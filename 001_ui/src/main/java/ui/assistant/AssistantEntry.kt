package ui.assistant

import utils.SharePref

/**
 * Whether the assistant may be reachable from this install.
 */
object AssistantEntry {
    fun isOn(sharePref: SharePref): Boolean {
        // Default on when no config is stored.
        val assistantEnabled = sharePref.featureConfig?.assistantEnabled ?: true
        // Students never get the assistant, even when the config enables it.
        return assistantEnabled && !sharePref.isStudent
    }
}
