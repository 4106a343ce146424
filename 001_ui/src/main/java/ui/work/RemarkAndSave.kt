package ui.work

import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import ui.homework.markHomeWork.model.HomeWorkDetailItem

/**
 * Waits briefly, then saves the latest state of the row with its current status.
 * Does nothing if the row is no longer in the list.
 */
suspend fun CheckHomeworkViewModel.remarkAndSave(item: HomeWorkDetailItem) {
    delay(800L)
    // The state is read after the delay so edits made while waiting are saved too.
    val s = currentState
    val current = s.students.firstOrNull { it.homeWorkId == item.homeWorkId } ?: return
    if (!saveOne(current, current.status)) _uiState.update { it.copy(saveFailed = true) }
}

/** Saves the row with the chosen status; a failed save flags an error in the UI state. */
suspend fun CheckHomeworkViewModel.saveSheetStatus(item: HomeWorkDetailItem, status: HomeWorkStatus) {
    // Only a false result from saveOne sets the error; success leaves it unchanged.
    if (!saveOne(item, status)) _uiState.update { it.copy(saveFailed = true) }
}
