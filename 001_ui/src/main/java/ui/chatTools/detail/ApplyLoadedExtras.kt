/*
 * Passes loaded conversation extras on to applyExtras.
 */
package ui.chatTools.detail

import repository.ChatConversationExtras

internal suspend fun ChatToolsViewModel.applyLoadedExtras(ex: ChatConversationExtras?) {
    // A null value is skipped, so nothing is applied.
    ex?.let { applyExtras(it) }
}
