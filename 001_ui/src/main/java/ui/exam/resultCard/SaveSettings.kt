/*
 * Cleans up the drafted result-card settings and upserts them together with the base settings. It
 * then waits for the first non-loading result and reports the outcome in a toast. On success, the
 * returned settings go into shared preferences and the saved state is reloaded.
 */
package ui.exam.resultCard

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rc_save_failed
import lorriza.composeapp.generated.resources.rc_saved
import utils.adminData

/** Persist the drafted settings to the server. */
internal suspend fun ResultCardSettingsViewModel.saveSettings() {
    // Blank labels and signatures are dropped, extra columns are trimmed with empties removed, and
    // term names are kept only for selected series and stored trimmed.
    val cleanSettings = currentState.settings.run {
        copy(
            instituteLabels = instituteLabels.filter { it.label.isNotBlank() },
            extraColumns = extraColumns.map { it.trim() }.filter { it.isNotEmpty() },
            signatures = signatures.filter { it.label.isNotBlank() },
            labels = labels.filterValues { it.isNotBlank() },
            termNames = termNames.filterKeys { it in seriesIds }.filterValues { it.isNotBlank() }
                .mapValues { (_, v) -> v.trim() },
        )
    }
    val base = base()
    val adminData = sharePref.currentUser.adminData
    val r = networkRepository.upsert(
        base.copy(
            resultCard = cleanSettings,
            schoolResultsEnabled = base.schoolResultsEnabled ?: base.schoolResultsOn(adminData?.instituteType),
        ),
    ).first { it.status != Status.LOADING }
    // Saving is cleared before the branch, so it ends whether the upsert succeeded or not.
    _uiState.update { it.copy(isSaving = false) }
    if (r.status == Status.SUCCESS) {
        r.data?.let { sharePref.userSettings = it }
        loadSaved()
        Toast.show(ToastData(getString(Res.string.rc_saved), ToastType.Success))
    } else {
        // A null or blank server message falls back to the localized failure text.
        Toast.show(ToastData(r.message?.ifBlank { null } ?: getString(Res.string.rc_save_failed), ToastType.Error))
    }
}
