/*
 * Builds a card preview for the current student after a delay, serving it from the previews cache
 * or rendering HTML through the document repository, and moves the UI preview state to Making,
 * then Ready or Failed.
 */
package ui.certificate

import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Renders a preview of the current student's card after [delayMs], reusing a cached one if present. */
internal suspend fun CertificateMakerViewModel.schedulePreviewAfterDelay(delayMs: Long) {
    delay(delayMs)
    val s = currentState
    // With no current student the function returns before touching the UI state.
    val target = s.current ?: return
    val key = previewKey(s, target)
    previews[key]?.let { bytes ->
        _uiState.update { it.copy(preview = bytes, previewState = CertPreview.Ready) }
        return
    }
    _uiState.update { it.copy(previewState = CertPreview.Making) }
    val sid = target.studentId ?: 0
    // A stored number is used only while numbers were made for the current numbersKey; otherwise
    // the number falls back to prefix, year and 0001.
    val number = s.numbers[sid]?.takeIf { s.numbersFor == numbersKey(s) }
        ?: "${s.prefix}-${year()}-0001"
    val html = html(s, listOf(pageFor(s, target, number)), 1400)
    // The first non-loading emission is awaited; a thrown exception or a non-success status both
    // give null bytes.
    val bytes = runCatching {
        documentRepository.generateIdCard(html, width = 1400, height = 990)
            .first { isPreviewNotLoading(it) }
    }.getOrNull()?.takeIf { it.status == Status.SUCCESS }?.data
    if (bytes != null) previews[key] = bytes
    // On failure the earlier preview image is kept and only the state becomes Failed.
    _uiState.update { st ->
        st.copy(
            preview = bytes ?: st.preview,
            previewState = if (bytes != null) CertPreview.Ready else CertPreview.Failed,
        )
    }
}
