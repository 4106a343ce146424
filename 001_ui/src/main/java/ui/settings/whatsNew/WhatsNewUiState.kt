/*
 * Immutable snapshot of the what's-new screen, replaced through copy on each change.
 */
package ui.settings.whatsNew

import data.network.dto.WhatsNew

data class WhatsNewUiState(
    val whatsNewList: List<WhatsNew> = emptyList(),
    val expandedVersion: Int? = null,
    val updateAvailableVersion: String? = null,
    val failed: Boolean = false,
)
