/*
 * Checks the composed notice and sends it. It loads the texts, then builds and trims the title. If
 * validation fails, it stores the error in UI state; otherwise it posts the notice.
 */
package ui.notices.composer

import data.network.dto.NoticeFields
import kotlin.text.trim
import kotlinx.coroutines.flow.update
import ui.notices.common.NoticeCategory
import ui.notices.common.buildNoticeMessage
import ui.notices.common.loadNoticeTexts

/**
 * Valida, compone el texto y publica vía [NoticeComposerViewModel.post].
 */
internal class SendNoticeAction(
    private val state: NoticeComposerUiState,
    private val viewModel: NoticeComposerViewModel,
    private val category: NoticeCategory,
    private val fields: NoticeFields,
) {
    suspend operator fun invoke() {
        val texts = loadNoticeTexts()
        val title = composerTitle(state, texts).trim()
        val error = viewModel.validate(category, state, fields, title)
        // A non-null error stops the send here, so post is never called with input that failed
        // validation.
        if (error != null) {
            viewModel._uiState.update { it.copy(sendError = error) }
            return
        }
        // General and urgent notices use the user's trimmed note as written; every other category
        // builds its message from the fields and loaded texts.
        val message = when (category) {
            NoticeCategory.GENERAL, NoticeCategory.URGENT -> state.note.trim()
            else -> buildNoticeMessage(category, fields, texts)
        }
        viewModel.post(state, category, fields, title, message)
    }
}
