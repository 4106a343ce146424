/*
 * Runs the screen that joins a student to a batch, or edits an existing joining, together with the
 * fee cards assigned with it. The constructor builds the first state from the navigation arguments
 * and shared preferences. The init block then starts coroutines that collect batches, the
 * student's current batches, fee categories and the selected batch's sections; for an edit it also
 * loads the saved fees and payment totals. UI events go through the interActor, which replaces
 * `_uiState` with copies or navigates; choosing a batch triggers `fillUsualFee`. Saving runs
 * `checked`, then any confirmation dialog, then `doSave`, which upserts and shows the joined
 * result, goes back or shows an error toast.
 */
package ui.enrol

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import data.network.Status

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson

import platform.errorToast

import repository.DocumentRepository
import repository.NetworkRepository

import ui.batch.repository.BatchRepository
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.fee.feeList.AddFeeCategoryDialogInterActor
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.student.repository.StudentRepository
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.InstallmentDataItem

import utils.BaseViewModel
import utils.SharePref
import utils.newLocalDate

/**
 * Gets its arguments from the saved navigation bundle; the fee-editing right and the enabled fee
 * types are read once here from shared preferences and kept in state.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class JoinBatchViewModel(
    bundle: SavedState?,
    internal val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    internal val sharePref: SharePref,
    private val batchRepository: BatchRepository,
    internal val documentRepository: DocumentRepository,
) : BaseViewModel<JoinBatchUiState>(
    JoinBatchArgs.fromBundle(bundle).let { args ->
        val canFees = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee
        /**
         * Fees can be edited by admins or by users with the add-fee permission. Without a feature
         * config every FeeType is enabled. `newAdmission` is forced to false when a relation id is
         * given, so an edit never shows the joined result.
         */
        JoinBatchUiState(
            studentId = args.studentId,
            relationId = args.batchStudentRelationId,
            // A new joining starts with one blank fee card when the user may add fees.
            feeItems = if (args.batchStudentRelationId == null && canFees) {
                listOf(FeeItemForAssignBatchScreen())
            } else {
                emptyList()
            },
            enabledFeeTypes = sharePref.featureConfig?.enabledFeeTypes ?: FeeType.entries.toSet(),
            canEditFees = canFees,
            newAdmission = args.newAdmission && args.batchStudentRelationId == null,
        )
    },
) {

    // The single action object handed to the UI by `getInterActor`. Each method either swaps
    // `_uiState` for an updated copy or navigates, so the screen only ever sees whole state
    // snapshots.
    private val interActor = object : JoinBatchInterActor {
        override val navigator: Navigator = this@JoinBatchViewModel.navigator

        override fun createBatch() {
            // A batch created on that form reaches this screen through the batch list collected in
            // init.
            navigateTo(AppScreens.BatchFormScreen.route, 1.toNavigationJson("returnToBack"))
        }

        override fun setBatch(index: Int) {
            // A new batch clears the batch error and the section of the previous batch.
            _uiState.update { it.copy(batchIndex = index, batchError = false, sectionId = null) }
            // Runs after the update so that `currentState` already holds the new batch index when
            // the usual fees are looked up.
            fillUsualFee()
        }

        override fun addUsualFee(fee: BatchUsualFee) {
            // Adds one of the batch's other usual fees as its own card and removes it from the offers.
            _uiState.update { st ->
                val card = usualCard(fee, st) ?: return@update st
                // A single blank card is replaced by the usual fee; otherwise the card is appended.
                val dummy = st.feeItems.singleOrNull()
                    ?.takeIf { it.feeCategoryId == null && it.feeStudentRelationId == null }
                // Example: cards [blank] become [usual]; cards [A] become [A, usual]. If
                // `usualCard` returns null, state is unchanged and the fee stays offered. Clearing
                // `prefilled` stops a later batch change from treating these cards as untouched,
                // unless every card is blank.
                st.copy(
                    feeItems = if (dummy != null) listOf(card) else st.feeItems + card,
                    usualOthers = st.usualOthers - fee,
                    prefilled = null,
                )
            }
        }

        override fun stayOnJoin() {
            _uiState.update { it.copy(askLeaveNoBatch = false) }
        }

        // Closes the dialog and leaves without saving anything.
        override fun leaveWithoutBatch() {
            _uiState.update { it.copy(askLeaveNoBatch = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        override fun backPress() {
            // Leaving an unsaved new admission asks first.
            val s = currentState
            // Only an unsaved new admission asks; once `joined` is set or a save is running, back
            // simply leaves.
            if (s.newAdmission && s.joined == null && !s.isSaving) {
                _uiState.update { it.copy(askLeaveNoBatch = true) }
            } else {
                navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun collectFirstFee() {
            // Opens Collect Fee for the relation just saved, replacing this screen.
            val relationId = currentState.joined?.relationId ?: return done()
            navigateToAndClear(
                AppScreens.CollectFeeScreen.route,
                AddFeeScreenIntentData(currentState.studentId, relationId).toNavigationJson(),
            )
        }

        override fun sendAppLogin() {
            track("ui2_joined_send_login")
            // The work runs in `viewModelScope`, so it is cancelled when the view model is
            // cleared.
            viewModelScope.launch { JoinBatchViewModelSendAppLogin(this@JoinBatchViewModel)(this) }
        }

        override fun addAnotherStudent() {
            navigateToAndClear(AppScreens.AddStudentScreen.route)
        }

        override fun done() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun setSection(sectionId: Int?) {
            _uiState.update { it.copy(sectionId = sectionId) }
        }

        override fun setJoinDate(date: LocalDate) {
            // A new joining moves its fee starts along with the joining date; an edit keeps its saved starts.
            _uiState.update {
                // The old `joinDate` is read from the state being replaced, so `moveStarts` gets
                // both the old and the new date. `prefilled` moves too, so it still equals the
                // cards and `fillUsualFee` still sees them as untouched.
                it.copy(
                    joinDate = date,
                    feeItems = if (it.relationId != null) {
                        it.feeItems
                    } else {
                        FeeItemEdits.moveStarts(it.feeItems, it.joinDate, date)
                    },
                    prefilled = it.prefilled?.let { p -> FeeItemEdits.moveStarts(p, it.joinDate, date) },
                )
            }
        }

        override fun setEndDate(date: LocalDate?) {
            _uiState.update { it.copy(endDate = date) }
        }

        override fun addFee() {
            // A new card starts on the joining date for a new joining, otherwise today.
            _uiState.update {
                // The card has no category yet; `checked` reports it if it is saved that way.
                it.copy(feeItems = it.feeItems + FeeItemForAssignBatchScreen(
                    feeStartDate = text(if (it.relationId == null) it.joinDate else newLocalDate()),
                ))
            }
        }

        override fun setFeeCategory(index: Int, categoryIndex: Int) {
            _uiState.update {
                // An out-of-range category index passes null to `FeeItemEdits.category`. Choosing
                // a category clears the name error that `checked` set.
                it.copy(
                    feeItems = FeeItemEdits.category(it.feeItems, index, categoryIndex, it.feeCategories.getOrNull(categoryIndex)),
                    feeError = null,
                )
            }
        }

        // Like the other per-card setters, this changes only the card at `index` through
        // `editFee`.
        override fun setFeeType(index: Int, type: FeeType) = editFee(index) { f ->
            f.copy(feeType = type)
        }

        override fun setFeeAmount(index: Int, amount: String) = editFee(index) { f ->
            f.copy(feeAmount = FeeItemEdits.money(amount), feeAmountError = "")
        }

        override fun setFeeStart(index: Int, date: LocalDate) = editFee(index) { f ->
            f.copy(feeStartDate = text(date))
        }

        override fun setFeeEnd(index: Int, date: LocalDate?) = editFee(index) { f ->
            // Cleared when the fee is open-ended.
            f.copy(feeEndDate = date?.let { text(it) })
        }

        override fun setAdvance(index: Int, advance: Boolean) = editFee(index) { f ->
            f.copy(isAdvance = advance)
        }

        override fun setPartial(index: Int, partial: Boolean) = editFee(index) { f ->
            f.copy(hasPartialFeeSupport = partial)
        }

        // A null index closes the removal dialog; `removeFee` reads the stored index.
        override fun askRemoveFee(index: Int?) {
            _uiState.update { it.copy(deleteFeeIndex = index) }
        }

        // Cards not yet saved have no relation id, so they count as unpaid. Paid is read from
        // `paidByFee`, which includes discounts.
        override fun removeFee(withPayments: Boolean) {
            val s = currentState
            val index = s.deleteFeeIndex ?: return
            val fee = s.feeItems.getOrNull(index) ?: return
            val relationId = fee.feeStudentRelationId
            // Example: a saved fee with 500 paid, removed with `withPayments` false, gets its end
            // date set to its latest paid-till date and stays on screen.
            val paid = relationId?.let { s.paidByFee[it] } ?: 0.0

            // A paid fee kept with its payments is ended at its paid-till date (today if unknown)
            // instead of being deleted.
            if (relationId != null && paid > 0.0 && !withPayments) {
                val end = s.paidTillByFee[relationId] ?: newLocalDate()
                _uiState.update { st ->
                    val items = st.feeItems.mapIndexed { i, f ->
                        if (i == index) f.copy(feeEndDate = text(end)) else f
                    }
                    st.copy(feeItems = items, deleteFeeIndex = null)
                }
                return
            }

            // The saved relation is deleted in storage right away, not on save, so cancelling the
            // screen afterwards does not bring it back.
            if (relationId != null) studentRepository.deleteFeeStudentRelationByFeeStudentRelationId(relationId)
            _uiState.update { st ->
                st.copy(
                    feeItems = st.feeItems.filterIndexed { i, _ -> i != index },
                    deleteFeeIndex = null,
                    feeError = null,
                )
            }
        }

        // The new installment starts blank; its amount and date come through the two setters
        // below.
        override fun addInstallment(index: Int) = editFee(index) { f ->
            f.copy(installments = f.installments + InstallmentDataItem())
        }

        override fun setInstallmentAmount(index: Int, part: Int, amount: String) = editPart(index, part) { p ->
            p.copy(amount = FeeItemEdits.money(amount), amountError = "")
        }

        override fun setInstallmentDate(index: Int, part: Int, date: LocalDate) = editPart(index, part) { p ->
            p.copy(dueDate = text(date), dueDateError = "")
        }

        override fun askRemoveInstallment(index: Int?, part: Int) {
            // Stores the pending removal as a (card, installment) pair; a null card index closes
            // the dialog.
            _uiState.update { it.copy(deleteInstallment = index?.let { i -> i to part }) }
        }

        override fun removeInstallment() {
            // Does nothing when no removal is pending. Unsaved installments have no id, so they
            // are only removed from state.
            val (index, part) = currentState.deleteInstallment ?: return
            // A saved installment is also deleted from storage.
            currentState.feeItems.getOrNull(index)?.installments?.getOrNull(part)
                ?.installmentId?.let(studentRepository::deleteInstallmentById)
            _uiState.update { s ->
                s.copy(
                    feeItems = FeeItemEdits.removePart(s.feeItems, index, part),
                    deleteInstallment = null,
                )
            }
        }

        override fun openCreateFeeCategory() {
            // The new category starts on the first enabled fee type, or Monthly.
            _uiState.update {
                it.copy(
                    addFeeCategoryDialog = AddFeeCategoryDialogUiState(
                        feeType = it.enabledFeeTypes.firstOrNull() ?: FeeType.Monthly,
                    ),
                )
            }
        }

        // `categoryDialog` is initialised after this object, but it is read only when this method
        // is called, which is after construction.
        override fun feeCategoryDialog(): AddFeeCategoryDialogInterActor = categoryDialog

        // `checked` marks the form and stops here on any problem. `originalBatchId` is set only
        // from a saved joining, so new joinings skip the first check.
        override fun save() {
            if (!checked()) return
            val s = currentState
            when {
                // Moving an existing joining to another batch needs confirmation.
                s.originalBatchId != null && s.batchId != s.originalBatchId ->
                    _uiState.update { it.copy(showBatchChangeWarning = true) }
                // A new joining into a batch the student already studies in needs confirmation.
                s.relationId == null && s.batchId in s.studyingIn ->
                    _uiState.update { it.copy(showAlreadyHere = true) }
                else -> doSave()
            }
        }

        // Goes straight to `doSave`; the form already passed `checked` in `save`.
        override fun confirmBatchChange() {
            _uiState.update { it.copy(showBatchChangeWarning = false) }
            doSave()
        }

        override fun confirmAlreadyHere() {
            _uiState.update { it.copy(showAlreadyHere = false) }
            doSave()
        }

        // The dialog closes even when no current joining of this batch is found; the method then
        // just returns.
        override fun openExistingJoining() {
            val s = currentState
            val existing = s.batchId?.let { s.studyingRelation[it] }
            _uiState.update { it.copy(showAlreadyHere = false) }
            existing ?: return
            track("classic_assign_open_existing")
            // Opens the student's existing joining of this batch for editing.
            navigateToAndClear(
                AppScreens.JoinBatchScreen.route,
                JoinBatchArgs(studentId = s.studentId, batchStudentRelationId = existing).toNavigationJson(),
            )
        }

        override fun dismissWarnings() {
            _uiState.update { it.copy(showBatchChangeWarning = false, showAlreadyHere = false) }
        }
    }

    // Gives the shared dialog actions a getter and an updater for the dialog part of the state, so
    // edits in the dialog land in `addFeeCategoryDialog`.
    private val categoryDialog: AddFeeCategoryDialogInterActor = feeCategoryDialogActions(
        viewModelScope,
        networkRepository,
        { currentState.addFeeCategoryDialog },
        { change -> _uiState.update { it.copy(addFeeCategoryDialog = change(it.addFeeCategoryDialog)) } },
    )

    init {
        analyticsService.setCurrentScreen("classic_assign_batch")

        val relationId = currentState.relationId

        // Batches to pick from; an edit opens on its saved batch, date and section.
        viewModelScope.launch {
            // The saved joining is read once, before the batch list starts emitting.
            val saved = relationId?.let { studentRepository.getBatchStudentRelationById(it) }
            // The batch list is collected, so batches created later also reach this screen. The
            // saved joining is applied on the first list only; later lists keep the chosen batch.
            var firstLoad = true
            // `firstLoad` makes only the first emission apply the saved batch, date and section;
            // otherwise each later list would undo the user's choice.
            batchRepository.collectBatchesList().collect { batches ->
                val fromSaved = if (firstLoad) saved else null
                firstLoad = false
                _uiState.update { s ->
                    val keepId = fromSaved?.batchId ?: s.batchId
                    // Example: `keepId` 7 at position 2 gives index 2; if 7 left the list the
                    // index becomes -1; with no `keepId` the index stays as it was.
                    val savedIndex = batches.indexOfFirst { it.batchId == keepId }
                    s.copy(
                        batches = batches,
                        // A chosen batch that left the list is no longer chosen.
                        batchIndex = if (savedIndex >= 0 || keepId != null) savedIndex else s.batchIndex,
                        originalBatchId = fromSaved?.batchId ?: s.originalBatchId,
                        joinDate = fromSaved?.joinDate ?: s.joinDate,
                        sectionId = fromSaved?.sectionId ?: s.sectionId,
                    )
                }
            }
        }

        // An edit loads its saved fees with their installments, and what was paid on each.
        if (relationId != null) {
            viewModelScope.launch {
                // Categories and payments are read once; the fee cards are rebuilt from the stored
                // relations and their installments.
                val categories = studentRepository.getFeeCategories()
                val payments = studentRepository.getFeePaymentsByStudentId(currentState.studentId)
                val fees = studentRepository.getFeeStudentRelations(relationId).map { f ->
                    val id = f.feeStudentRelationId!!
                    FeeItemForAssignBatchScreen(
                        feeStudentRelationId = id,
                        selectedFeeCategoryIndex = categories.indexOfFirst { it.feeCategoryId == f.feeCategoryId } + 1,
                        feeCategoryId = f.feeCategoryId,
                        feeType = f.feeType,
                        feeAmount = plain(f.feeAmount),
                        installments = studentRepository.getInstallments(id).map { p ->
                            InstallmentDataItem(
                                installmentId = p.installmentId,
                                amount = plain(p.installmentAmount),
                                dueDate = text(p.installmentDueDate),
                            )
                        },
                        feeStartDate = text(f.feeStartFromDate),
                        feeEndDate = f.feeEndOnDate?.let { text(it) },
                        isAdvance = f.isAdvance,
                        hasPartialFeeSupport = f.partialFeeSupport,
                    )
                }
                // Payments are grouped per fee relation. Paid-till is the latest `toDate` among a
                // fee's payments. Fees with no dated payment are left out, so `removeFee` falls
                // back to today for them.
                val byFee = payments.groupBy { it.feeStudentRelationId }
                _uiState.update { s ->
                    s.copy(
                        feeItems = fees,
                        // Paid amount counts the discount too.
                        paidByFee = byFee.mapValues { (_, list) -> list.sumOf { it.paidAmount + it.discount } },
                        paidTillByFee = byFee.mapNotNull { (k, list) ->
                            list.mapNotNull { it.toDate }.maxOrNull()?.let { k to it }
                        }.toMap(),
                    )
                }
            }
        }

        viewModelScope.launch {
            // A missing profile leaves the name empty.
            val s = studentRepository.getStudentProfile(currentState.studentId)
            _uiState.update { it.copy(studentName = s?.name.orEmpty()) }
        }

        // The batches the student is currently in, for the repeat-batch check.
        viewModelScope.launch {
            // A joining counts as current when it has no end date or ends after today; one ending
            // today is excluded. The check uses today's date at each emission.
            studentRepository.collectBatchDetailsByStudentId(currentState.studentId).collect { list ->
                _uiState.update { s ->
                    s.copy(
                        studyingIn = list.filter { it.endDate == null || it.endDate > newLocalDate() }.map { it.batchId }.toSet(),
                        studyingRelation = list.filter { it.endDate == null || it.endDate > newLocalDate() }
                            .associate { it.batchId to it.batchStudentRelationId },
                    )
                }
            }
        }

        viewModelScope.launch {
            // Keeps the category list live, so categories created in the dialog can be picked at
            // once.
            studentRepository.collectFeeCategories().collect { categories ->
                _uiState.update { it.copy(feeCategories = categories) }
            }
        }

        // Sections of the selected batch, shown shortest-first.
        viewModelScope.launch {
            // `distinctUntilChanged` skips state updates that keep the same batch. `flatMapLatest`
            // cancels the load for the previous batch when the batch changes.
            uiState.map { it.batchId }
                .distinctUntilChanged()
                .flatMapLatest { batchId -> flow { JoinBatchViewModelFlatMapLatest(this@JoinBatchViewModel)(this, batchId) } }
                .collect(JoinBatchSectionCollector(this@JoinBatchViewModel))
        }
    }

    // Dates and amounts on cards are always formatted through `FeeItemEdits`, so cards built here
    // match the ones it edits and compares.
    private fun text(d: LocalDate): String = FeeItemEdits.text(d)

    private fun plain(v: Double): String = FeeItemEdits.plain(v)

    // Replaces only the card at `index` through `FeeItemEdits.edit`.
    private fun editFee(index: Int, change: (FeeItemForAssignBatchScreen) -> FeeItemForAssignBatchScreen) {
        _uiState.update { it.copy(feeItems = FeeItemEdits.edit(it.feeItems, index, change)) }
    }

    // Same as `editFee`, for one installment of one card.
    private fun editPart(index: Int, part: Int, change: (InstallmentDataItem) -> InstallmentDataItem) {
        _uiState.update { it.copy(feeItems = FeeItemEdits.editPart(it.feeItems, index, part, change)) }
    }

    fun getInterActor(): JoinBatchInterActor = interActor

    /** Marks the first problem of the form; true when it can be saved. */
    private fun checked(): Boolean {
        // Checks run in order: a missing batch first, then fees only for users who may edit them.
        // Only the first fee problem from `FeeItemEdits.problem` is marked. `feeError` changes
        // only for a missing category name, to that card's index.
        val s = currentState
        if (s.batchId == null) {
            _uiState.update { it.copy(batchError = true) }
            return false
        }
        if (!s.canEditFees) return true
        val problem = FeeItemEdits.problem(s.feeItems) ?: return true
        _uiState.update { st ->
            st.copy(
                feeItems = FeeItemEdits.mark(st.feeItems, problem),
                feeError = (problem as? FeeItemProblem.Name)?.index ?: st.feeError,
            )
        }
        return false
    }

    private fun doSave() {
        // The state is taken once, before the coroutine starts, so edits made while saving are not
        // sent. `isSaving` also keeps `backPress` from asking to leave.
        val s = currentState
        val batchId = s.batchId ?: return
        _uiState.update { it.copy(isSaving = true) }
        track("classic_assign_save", if (s.relationId == null) "new" else "edit")
        viewModelScope.launch {
            // Waits for the first result that is not LOADING, whether success or error.
            val result = studentRepository.upsertBatchStudentRelationWithAssignedFees(
                s.studentId,
                s.relationId,
                s.originalBatchId,
                batchId,
                s.joinDate,
                // No section id when the batch has no sections.
                s.sectionId.takeIf { s.sections.isNotEmpty() },
                s.feeItems,
            ).first { it.status != Status.LOADING }
            if (result.status == Status.SUCCESS && s.newAdmission) {
                // A new admission shows the joined result instead of closing.
                val batch = s.batches.getOrNull(s.batchIndex)
                _uiState.update {
                    it.copy(
                        isSaving = false,
                        joined = JoinedResult(
                            relationId = result.data?.batchStudentRelation?.batchStudentRelationId,
                            batchName = batch?.batchName.orEmpty(),
                            hasFees = s.feeItems.any { f -> f.feeCategoryId != null },
                        ),
                    )
                }
            } else if (result.status == Status.SUCCESS) {
                navigator.navigate(NavigationCommand.Back)
            } else {
                // On failure the form stays open and editable, with the repository's message
                // shown.
                _uiState.update { it.copy(isSaving = false) }
                errorToast(result.message)
            }
        }
    }

    /**
     * Fills the batch's usual fee into a new joining. Untouched cards are replaced by the usual fee
     * card; once the user edited the fees, only the offered other usual fees are updated.
     */
    private fun fillUsualFee() {
        // Works only for a new joining by a user who may edit fees. The selected batch's `active`
        // count, or 0 without a batch, is passed to `FeePlanRules.usual` together with the batch's
        // usual fees.
        val initial = currentState
        if (initial.relationId != null || !initial.canEditFees) return
        val id = initial.batchId ?: return
        val studying = initial.batches.getOrNull(initial.batchIndex)?.active ?: 0
        viewModelScope.launch {
            val (top, others) = FeePlanRules.usual(batchRepository.collectBatchUsualFees(id).first(), studying)
            _uiState.update { s ->
                // The batch changed while loading: keep the current state.
                if (s.batchId != id) return@update s
                // Example: cards equal to the last prefill, or only blank cards with amount 0 or
                // unparsable, count as untouched and may be replaced.
                val untouched = s.feeItems == s.prefilled || s.feeItems.all {
                    it.feeCategoryId == null &&
                        it.feeStudentRelationId == null &&
                        (it.feeAmount.toDoubleOrNull() ?: 0.0) == 0.0
                }
                val card = top?.let { usualCard(it, s) }
                if (!untouched) {
                    // Offers only usual fees whose category is not on a card yet.
                    s.copy(usualOthers = others.filter { o -> s.feeItems.none { it.feeCategoryId == o.feeCategoryId } })
                } else if (card != null) {
                    // Recording `prefilled` lets a later batch change recognise these cards as
                    // unedited and replace them.
                    s.copy(feeItems = listOf(card), usualOthers = others, prefilled = listOf(card))
                } else {
                    // No usable top fee: a blank card dated on the joining date, and the top fee
                    // (if any) joins the offered list.
                    s.copy(
                        feeItems = listOf(FeeItemForAssignBatchScreen(feeStartDate = text(s.joinDate))),
                        usualOthers = listOfNotNull(top) + others,
                        prefilled = null,
                    )
                }
            }
        }
    }

    /** A fee card for a usual fee of the batch, or null when its category or type is not available. */
    private fun usualCard(f: BatchUsualFee, s: JoinBatchUiState): FeeItemForAssignBatchScreen? {
        // The index is shifted by one, as in the fee loader in init. Example: a category at
        // position 3 gives `selectedFeeCategoryIndex` 4. A category not loaded yet or a disabled
        // fee type gives no card.
        val categoryIndex = s.feeCategories.indexOfFirst { it.feeCategoryId == f.feeCategoryId }
            .takeIf { it >= 0 } ?: return null
        if (f.feeType !in s.enabledFeeTypes) return null
        return FeeItemForAssignBatchScreen(
            selectedFeeCategoryIndex = categoryIndex + 1,
            feeCategoryId = f.feeCategoryId,
            feeType = f.feeType,
            // An installment fee starts with amount "0".
            feeAmount = if (f.feeType == FeeType.Installment) "0" else plain(f.feeAmount),
            feeStartDate = text(s.joinDate),
            isAdvance = f.isAdvance,
        )
    }
}
