package ui.work

import data.domain.useCaseModel.HomeWorkModel
import data.localDb.enumPackage.HomeWorkStatus
import ui.homework.markHomeWork.model.HomeWorkDetailItem

/**
 * Everything the Check Homework screen renders.
 */
data class CheckHomeworkUiState(
    val containerId: Int = 0,
    val homework: HomeWorkModel? = null,
    val students: List<HomeWorkDetailItem> = emptyList(),
    val draft: Map<Int, HomeWorkStatus> = emptyMap(),
    val canMark: Boolean = true,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val saveFailed: Boolean = false,
    val lastSave: Pair<Int, Int>? = null,
    val sortByName: Boolean = true,
    val canDelete: Boolean = false,
    val askDelete: Boolean = false,
    val sheetFor: HomeWorkDetailItem? = null,
)
