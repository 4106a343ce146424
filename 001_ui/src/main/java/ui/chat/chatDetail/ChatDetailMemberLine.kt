/*
 * Derives the member line from the conversation's student and teacher counts and writes it into
 * the UI state.
 */
package ui.chat.chatDetail

import kotlinx.coroutines.flow.update
import repository.ChatConversationExtras

internal suspend fun ChatDetailViewModel.updateMemberLine(extras: ChatConversationExtras?) {
    // Null extras give zero for both counts.
    val line = memberLine(
        students = extras?.studentCount ?: 0,
        teachers = extras?.teacherCount ?: 0
    )
    _uiState.update { it.copy(memberLine = line) }
}
