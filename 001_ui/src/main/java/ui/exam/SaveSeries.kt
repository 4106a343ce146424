/*
 * Validates and saves the exam series form. A blank name sets an error and stops. Otherwise the
 * form is marked as saving, the series is upserted, and the call waits for the first non-loading
 * result. On success the form closes; on failure it leaves the saving state and shows the error
 * message.
 */
package ui.exam

import data.domain.model.ExamSeries
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_series_name_empty
import ui.exam.examList.AddExamSeriesUiState
import utils.DateFormat
import utils.getDateFromString

internal suspend fun saveSeries(
    cur: AddExamSeriesUiState,
    interActor: AddSeriesInterActorImpl,
    viewModel: ExamsViewModel
) {
    // Whitespace-only names count as blank.
    if (cur.name.isBlank()) {
        val m = getString(Res.string.academics_series_name_empty)
        interActor.edit { it.copy(nameError = m) }
        return
    }
    interActor.edit { it.copy(isSaving = true) }
    // Empty dates become null; others are parsed as day-month-year.
    val r = viewModel.networkRepository.upsert(
        ExamSeries(
            examSeriesId = cur.seriesId ?: 0,
            adminId = viewModel.sharePref.adminId ?: 0,
            name = cur.name.trim(),
            startDate = cur.startDate.takeIf { it.isNotEmpty() }?.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
            endDate = cur.endDate.takeIf { it.isNotEmpty() }?.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
            lastModified = Clock.System.now().epochSeconds
        )
    ).first { it.status != Status.LOADING }
    if (r.status == Status.SUCCESS) {
        viewModel.updateState { it.copy(addSeries = null) }
    } else {
        // Clears the saving flag so the form can be used again after an error.
        interActor.edit { it.copy(isSaving = false) }
        Toast.show(ToastData(r.message ?: "", ToastType.Error))
    }
}
