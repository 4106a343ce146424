/*
 * Drives a multi-step screen that moves students from a source batch into a target batch, with
 * optional fee items and installments for the move. The view model seeds its state from the
 * saved-state bundle and the user's permissions, then fills it from repository flows started in
 * init. The screen changes that state only through interActor, whose setters each apply one
 * immutable copy through _uiState.update. Step 1 picks students and a target, and next() checks it
 * before going on. save() and closeOld() take a snapshot of currentState and hand it to coroutines
 * on viewModelScope.
 */
package ui.enrol

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.localDb.enumPackage.FeeType

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson

import repository.NetworkRepository

import ui.batch.repository.BatchRepository
import ui.fee.feeList.AddFeeCategoryDialogInterActor
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.student.repository.StudentRepository
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.InstallmentDataItem

import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.extractNullableInt
import utils.newLocalDate

@OptIn(ExperimentalCoroutinesApi::class)
class MoveViewModel(
    bundle: SavedState?,
    internal val batchRepository: BatchRepository,
    internal val studentRepository: StudentRepository,
    internal val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<MoveUiState>(
    initialState = MoveUiState(
        fromBatchId = bundle.extractInt("batchId"),
        onlyRelationId = bundle.extractNullableInt("batchStudentRelationId"),
        canClose = sharePref.isAdmin || sharePref.currentUser.permissions.add.batches,
        canEditFees = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee,
        enabledFeeTypes = sharePref.featureConfig?.enabledFeeTypes
            ?: FeeType.entries.toSet(),
        feeItems = if (sharePref.isAdmin || sharePref.currentUser.permissions.add.fee) {
            /**
             * Users allowed to add fees start with one fee row dated today; other users get no
             * rows, and save() skips fee checks for them.
             */
            listOf(
                FeeItemForAssignBatchScreen(
                    feeStartDate = FeeItemEdits.text(newLocalDate())
                )
            )
        } else emptyList()
    )
) {

    // The dialog reads and writes its slice of the screen state through these two lambdas, so its
    // edits land in the same uiState flow as the rest of the screen.
    private val categoryDialog: AddFeeCategoryDialogInterActor = feeCategoryDialogActions(
        viewModelScope,
        networkRepository,
        { currentState.addFeeCategoryDialog },
        { change -> _uiState.update { it.copy(addFeeCategoryDialog = change(it.addFeeCategoryDialog)) } }
    )

    val interActor: MoveInterActor = object : MoveInterActor {
        override val navigator: Navigator = this@MoveViewModel.navigator

        // Clearing problem here removes a step-1 validation message as soon as the selection
        // changes.
        override fun toggle(studentId: Int) = _uiState.update { state ->
            state.copy(
                picked = if (studentId in state.picked) state.picked - studentId else state.picked + studentId,
                problem = null
            )
        }

        // Comparing sizes means that once every student is picked, the next call clears the
        // selection; any smaller selection becomes all students.
        override fun toggleAll() = _uiState.update { state ->
            state.copy(
                picked = if (state.picked.size == state.students.size) emptySet()
                else state.students.map { it.studentId }.toSet(),
                problem = null
            )
        }

        // The section is cleared because sections are loaded per target batch in init, so an old
        // sectionId would belong to a different batch.
        override fun setTarget(batchId: Int) = _uiState.update {
            it.copy(targetId = batchId, sectionId = null, problem = null)
        }

        override fun setSection(sectionId: Int?) = _uiState.update { it.copy(sectionId = sectionId) }

        // lastDayTouched stops later join-date changes from overwriting a date the user chose.
        override fun setLastDay(date: LocalDate) = _uiState.update {
            it.copy(lastDay = date, lastDayTouched = true)
        }

        // the last day follows the join date unless it was set by hand
        override fun setJoinDate(date: LocalDate) = _uiState.update { state ->
            state.copy(
                lastDay = if (state.lastDayTouched) state.lastDay else date.minusDay(),
                joinDate = date,
                feeItems = FeeItemEdits.moveStarts(state.feeItems, state.joinDate, date)
            )
        }

        // A new fee row starts on the current join date rather than on today.
        override fun addFee() = _uiState.update {
            it.copy(feeItems = it.feeItems + FeeItemForAssignBatchScreen(
                feeStartDate = FeeItemEdits.text(it.joinDate)
            ))
        }

        override fun setFeeCategory(index: Int, categoryIndex: Int) = _uiState.update { state ->
            state.copy(
                feeItems = FeeItemEdits.category(
                    state.feeItems,
                    index,
                    categoryIndex,
                    state.feeCategories.getOrNull(categoryIndex)
                ),
                feeError = null
            )
        }

        override fun setFeeType(index: Int, type: FeeType) =
            editFee(index) { it.copy(feeType = type) }

        override fun setFeeAmount(index: Int, amount: String) = editFee(index) {
            // Typing a new amount resets the row's amount error to an empty string.
            it.copy(feeAmount = FeeItemEdits.money(amount), feeAmountError = "")
        }

        override fun setFeeStart(index: Int, date: LocalDate) = editFee(index) { it.copy(feeStartDate = FeeItemEdits.text(date)) }

        override fun setFeeEnd(index: Int, date: LocalDate?) = editFee(index) { it.copy(feeEndDate = date?.let { d -> FeeItemEdits.text(d) }) }

        override fun setAdvance(index: Int, advance: Boolean) = editFee(index) { it.copy(isAdvance = advance) }

        override fun setPartial(index: Int, partial: Boolean) = editFee(index) { it.copy(hasPartialFeeSupport = partial) }

        // Stores the row waiting for delete confirmation; passing null dismisses the request.
        override fun askRemoveFee(index: Int?) = _uiState.update { it.copy(deleteFeeIndex = index) }

        override fun removeFee(withPayments: Boolean) = _uiState.update { state ->
            val index = state.deleteFeeIndex
            // With no pending index the state is returned unchanged. Otherwise the row is dropped
            // and deleteFeeIndex is cleared, which ends the confirmation.
            if (index == null) state
            else state.copy(
                feeItems = state.feeItems.filterIndexed { i, _ -> i != index },
                feeError = null,
                deleteFeeIndex = null
            )
        }

        override fun addInstallment(index: Int) = editFee(index) {
            it.copy(installments = it.installments + InstallmentDataItem())
        }

        override fun setInstallmentAmount(index: Int, part: Int, amount: String) =
            editPart(index, part) { p ->
                p.copy(amount = FeeItemEdits.money(amount))
            }

        override fun setInstallmentDate(index: Int, part: Int, date: LocalDate) = editPart(index, part) {
            it.copy(dueDate = FeeItemEdits.text(date), dueDateError = "")
        }

        // The pending delete is kept as a (fee index, installment index) pair; a null fee index
        // cancels it.
        override fun askRemoveInstallment(index: Int?, part: Int) = _uiState.update {
            it.copy(deleteInstallment = if (index != null) index to part else null)
        }

        override fun removeInstallment() = _uiState.update { state ->
            val target = state.deleteInstallment ?: return@update state
            state.copy(
                feeItems = FeeItemEdits.removePart(state.feeItems, target.first, target.second),
                deleteInstallment = null
            )
        }

        override fun openCreateFeeCategory() = _uiState.update {
            it.copy(
                addFeeCategoryDialog = AddFeeCategoryDialogUiState(
                    feeType = it.enabledFeeTypes.firstOrNull() ?: FeeType.Monthly
                )
            )
        }

        override fun feeCategoryDialog(): AddFeeCategoryDialogInterActor = categoryDialog

        override fun next() {
            val state = currentState
            when (state.step) {
                // The checks run in this order and only the first failure is reported: no student
                // chosen, then no target, then no chosen student left to move.
                1 -> when {
                    state.chosen.isEmpty() -> _uiState.update {
                        it.copy(problem = MoveProblem.NobodyPicked)
                    }
                    state.targetId == null -> _uiState.update {
                        it.copy(problem = MoveProblem.NoTarget)
                    }
                    state.moving.isEmpty() -> _uiState.update {
                        it.copy(problem = MoveProblem.AllAlreadyThere)
                    }
                    else -> _uiState.update { it.copy(step = 2) }
                }
                // Step 2 needs no check; at step 3 or later next() does nothing.
                2 -> _uiState.update { it.copy(step = 3) }
                else -> Unit
            }
        }

        override fun back() {
            val state = currentState
            when {
                // a failed move goes back to the form for another attempt
                state.result is MoveResult.Failed -> _uiState.update { it.copy(result = null) }
                // Once a move has succeeded, result is no longer null, so back leaves the screen
                // instead of returning to an earlier step.
                state.step > 1 && state.result == null ->
                    _uiState.update { it.copy(step = state.step - 1) }
                else -> navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun save() {
            val state = currentState
            // Saving stops silently if the chosen target is not among the loaded targets, if a
            // save is already running, or if nobody is left to move.
            val target = state.targets.firstOrNull { it.batchId == state.targetId } ?: return
            if (state.isSaving || state.moving.isEmpty()) return
            if (state.canEditFees) {
                // Only the first fee problem found is marked on the rows, and nothing is saved
                // until it is fixed.
                FeeItemEdits.problem(state.feeItems)?.let { problem ->
                    _uiState.update {
                        it.copy(
                            feeItems = FeeItemEdits.mark(it.feeItems, problem),
                            // a name problem records which row failed
                            feeError = (problem as? FeeItemProblem.Name)?.index
                                ?: it.feeError,
                            result = null
                        )
                    }
                    return
                }
            }
            // isSaving is set before the coroutine starts, so a second tap is ignored; saveMove
            // receives the snapshot taken before this update.
            _uiState.update { it.copy(isSaving = true, result = null) }
            track("ui2_move_save", if (state.single) "one" else "many")
            viewModelScope.launch { saveMove(state, target) }
        }

        override fun closeOld() {
            val state = currentState
            // Closing is blocked without permission or once the old enrolments have been closed.
            if (!state.canClose || state.closed) return
            viewModelScope.launch { this@MoveViewModel.closeOld(state) }
        }

        override fun openNew() {
            // A single-student move returns to the caller. Otherwise the app opens the target
            // batch and clears the back stack, or goes back if there is no target.
            if (currentState.single) navigator.navigate(NavigationCommand.Back)
            else currentState.targetId?.let {
                navigateToAndClear(AppScreens.BatchScreen.route, it.toNavigationJson("batchId"))
            } ?: backPress()
        }

        override fun backPress() = back()
    }

    init {
        // The analytics screen name tells single-student moves apart from batch moves.
        analyticsService.setCurrentScreen(if (currentState.single) "ui2_move_one" else "ui2_move")
        val from = currentState.fromBatchId
        viewModelScope.launch {
            studentRepository.collectFeeCategories().collect(FeeCategoriesCollector(this@MoveViewModel))
        }
        viewModelScope.launch {
            batchRepository.collectBatchEntity(from).collect(SourceBatchNameCollector(this@MoveViewModel))
        }
        viewModelScope.launch {
            (if (currentState.single) studentRepository.collectAllBatchesList()
            else studentRepository.collectBatchesList()).collect(ActiveBatchesCollector(this@MoveViewModel, from))
        }
        viewModelScope.launch {
            // distinctUntilChanged restarts the sections query only when the target changes, and
            // flatMapLatest cancels the previous target's query.
            uiState.map { it.targetId }
                .distinctUntilChanged()
                .flatMapLatest { targetId -> flow { flowSectionsForBatch(this, targetId) } }
                .collect(SectionsCollector(this@MoveViewModel))
        }
        viewModelScope.launch {
            // students still enrolled in the source batch, each with the
            // batches they are currently in
            val today = newLocalDate()
            val only = currentState.onlyRelationId
            // This is read once with first(), so later changes to the source batch do not refresh
            // the list. A relation whose end date is today counts as ended.
            val running = batchRepository
                .collectBatchShiftStudentsDataByBatchId(from).first()
                .filterNotNull()
                .filter { it.endDate == null || it.endDate > today }
                .filter { only == null || it.batchStudentRelationId == only }
            // Each student's current batches are fetched one after another; a student already in
            // the target can be told apart by these ids.
            val students = running.map { row ->
                MoveStudent(
                    row = row,
                    inBatches = studentRepository
                        .collectBatchDetailsByStudentId(row.studentId)
                        .first()
                        .filter { it.endDate == null || it.endDate > today }
                        .map { it.batchId }
                        .toSet()
                )
            }.sortedBy { it.studentId }
            // Every loaded student starts picked, and loading ends only after all lookups finish.
            _uiState.update {
                it.copy(
                    students = students,
                    picked = students.map { s -> s.studentId }.toSet(),
                    loading = false
                )
            }
        }
    }

    // Replaces the fee row at index with the result of change, using FeeItemEdits.edit.
    private fun editFee(
        index: Int,
        change: (FeeItemForAssignBatchScreen) -> FeeItemForAssignBatchScreen
    ) = _uiState.update {
        it.copy(feeItems = FeeItemEdits.edit(it.feeItems, index, change))
    }

    // Same as editFee, but for the installment at position part inside fee row index.
    private fun editPart(
        index: Int,
        part: Int,
        change: (InstallmentDataItem) -> InstallmentDataItem
    ) = _uiState.update {
        it.copy(feeItems = FeeItemEdits.editPart(it.feeItems, index, part, change))
    }
}
