/*
 * Builds the fee "who pays" list. On creation it subscribes to every student's fee summary and
 * turns each into one row per batch enrollment with owed totals. It sorts those rows and publishes
 * both the owing subset and the full list to the UI state. The interactor stores the search query
 * and, on pick, navigates to fee collection for that enrollment. canCollect is set once at
 * construction, from the admin flag or the add-fee permission.
 */
package ui.fee

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.dueFee.repository.DueFeeRepository
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import utils.BaseViewModel
import utils.SharePref

class WhoPaysViewModel(
    private val dueFeeRepository: DueFeeRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<WhoPaysUiState>(
    initialState = WhoPaysUiState(
        canCollect = sharePref.isAdmin ||
            sharePref.currentUser.permissions.add.fee
    )
) {
    val interActor: WhoPaysInterActor = object : WhoPaysInterActor {
        override val navigator: Navigator = this@WhoPaysViewModel.navigator

        override fun updateQuery(query: String) {
            // Only stores the text; no row filtering happens in this class.
            _uiState.update { it.copy(query = query) }
        }

        override fun pick(row: WhoPaysRow) {
            track("ui2_fee_pick_student")
            // The route receives both the student id and the relation id, so collection targets
            // that specific enrollment.
            navigateTo(
                AppScreens.CollectFeeScreen.route,
                AddFeeScreenIntentData(row.studentId, row.batchStudentRelationId).toNavigationJson()
            )
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_who_pays")
        viewModelScope.launch {
            // Each emission rebuilds and replaces both lists; collection lasts as long as
            // viewModelScope.
            dueFeeRepository.collectAllStudentFeeSummaries().collect { summaries ->
                val rows = summaries.flatMap { s ->
                    // One row per batch enrollment: dues are grouped by
                    // batch-student relation, not by student.
                    s.dueFeeItemDataList.groupBy { it.batchStudentRelationId }.map { (relId, rows) ->
                        val owedRows = rows.filter { it.dueFeeAmount > 0 }
                        // Late fee counts only on items with a positive due, e.g. due 500 and late
                        // 50 plus due 0 and late 20 gives owed 550 and lateFee 50. since stays
                        // null when nothing is owed.
                        WhoPaysRow(
                            studentId = s.studentId,
                            batchStudentRelationId = relId,
                            name = s.name,
                            pic = s.pic,
                            batchName = rows.first().batchName,
                            owed = owedRows.sumOf { it.dueFeeAmount + it.lateFeeAmount },
                            lateFee = owedRows.sumOf { it.lateFeeAmount },
                            since = owedRows.mapNotNull { it.dueFromDate }.minOrNull(),
                            hasLeft = s.status != ActiveCloseStatus.Active,
                            // extra search terms: mobile numbers, roll number and father's name
                            searchExtra = listOfNotNull(
                                s.mobileW,
                                s.mobileT,
                                s.rollNumber,
                                s.father
                            ).joinToString(" ")
                        )
                    }
                }.sortedWith(
                    compareBy<WhoPaysRow> { it.owed <= 0.0 } // due first
                        .thenBy { it.hasLeft }               // active before left
                        .thenByDescending { it.owed }        // biggest due first
                        .thenBy { it.name.lowercase() }
                )
                // rows keeps only owing enrollments, while allRows also keeps settled ones;
                // isLoading clears on the first emission.
                _uiState.update {
                    it.copy(
                        rows = rows.filter { r -> r.owed > 0.0 },
                        allRows = rows,
                        isLoading = false,
                    )
                }
            }
        }
    }
}
