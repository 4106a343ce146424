package ui.chatTools.detail

import data.localDb.entity.ChatMessageEntity

/** Reports [target] with the reason currently entered in the UI state. */
internal suspend fun ChatToolsViewModel.submitReport(target: ChatMessageEntity) {
    // The reason is read once here, so edits made after submitting don't change this request.
    toolsRepository.report(target.messageId, _uiState.value.reportReason)
        .collect(ReportSubmitCollector(this))
}
