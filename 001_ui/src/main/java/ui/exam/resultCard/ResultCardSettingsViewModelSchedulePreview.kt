/*
 * Builds the result card preview for the settings screen after a delay, updating UI state in
 * stages. It tries series until one yields a batch and renders that batch's HTML to an image sized
 * by orientation. It then renders a painted small copy to find zones and computes field counts.
 * Each stage catches its own failure, and only a missing batch or failed full render stops the
 * later stages.
 */
package ui.exam.resultCard

import data.network.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import utils.documentHelper.ResultCardDoc

internal suspend fun ResultCardSettingsViewModel.schedulePreviewBody(delayMs: Long) {
    delay(delayMs)
    _uiState.update { it.copy(previewState = PreviewState.Making) }
    val settings = currentState.settings
    // Try the selected series first, then the rest; the first one that yields a batch is previewed.
    val pinned = settings.seriesIds
    // Pinned ids keep their order, followed by the other series not already pinned; pinned [5]
    // with series [3,5,7] gives [5,3,7].
    val candidates = pinned + currentState.series.map { it.examSeriesId }
        .filterNot { it in pinned }
    var batch: ResultCardBatch? = null
    var seriesForBatch = 0
    for (sid in candidates) {
        // A thrown exception counts as no batch, so the loop moves on to the next series.
        val got = runCatching { maker.preview(sid, settings, 1240) }.getOrNull()
        if (got != null) {
            batch = got
            seriesForBatch = sid
            break
        }
    }
    if (batch == null) {
        _uiState.update { it.copy(previewState = PreviewState.NoMarks, zones = emptyList()) }
        return
    }
    // Expose the subject names of the first student.
    batch.students.firstOrNull()?.subjects?.map { it.name }
        ?.takeIf { it.isNotEmpty() }
        ?.let { subjects -> _uiState.update { it.copy(subjects = subjects) } }
    val landscape = ResultCardDoc.isLandscape(settings, batch.layout)
    // Landscape swaps the page to 1754 by 1240 instead of 1240 by 1754.
    val w = if (landscape) 1754 else 1240
    val h = if (landscape) 1240 else 1754
    val bytes = runCatching {
        // Waits for the first non-loading result; an error status or exception leaves bytes null.
        documentRepository.generateIdCard(batch.html, w, h).first { it.status != Status.LOADING }
    }.getOrNull()?.takeIf { it.status == Status.SUCCESS }?.data
    // On failure the previous image and orientation stay, and only the state becomes Failed.
    _uiState.update {
        it.copy(
            preview = bytes ?: it.preview,
            previewLandscape = if (bytes != null) landscape else it.previewLandscape,
            previewState = if (bytes != null) PreviewState.Ready else PreviewState.Failed
        )
    }
    if (bytes == null) return
    // Zone overlay: render a small painted copy of the card and parse its zones; skipped on failure.
    val zones = runCatching {
        val small = maker.preview(seriesForBatch, settings, previewWidthPx = 310)
        small?.let {
            val ow = if (landscape) 438 else 310
            val oh = if (landscape) 310 else 438
            val png = documentRepository.generateIdCard(RcZone.paintHtml(it.html), ow, oh)
                .first { r -> r.status != Status.LOADING }
                .let { r -> r.data?.takeIf { r.status == Status.SUCCESS } }
            // Zone parsing runs on the Default dispatcher.
            png?.let { b -> withContext(Dispatchers.Default) { findRcZones(b) } }
        }
    }.getOrNull()
    // Any overlay failure clears the zones.
    _uiState.update { it.copy(zones = zones ?: emptyList()) }
    // Field counts for the chosen fields laid over the card.
    val fieldCounts = runCatching { maker.fieldCounts(batch, seriesForBatch, settings) }.getOrNull()
    // Failed counts leave earlier values unchanged.
    if (fieldCounts != null) {
        val (fwm, fcounts) = fieldCounts
        _uiState.update {
            it.copy(
                studentCount = fwm,
                fieldCounts = fcounts
            )
        }
    }
}
