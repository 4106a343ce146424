package ui.enrol

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.FeatureConfig
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import navigation.NavigationCommand
import navigation.Navigator
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.batchScopeStaffId

/**
 * Add many at once: enrols several students into one batch. Students are picked, then a shared
 * fee plan and join date are set, then the result is reviewed and saved. The whole screen is
 * carried on [AddManyUiState].
 */
class AddManyViewModel(
    bundle: SavedState?,
    internal val batchRepository: BatchRepository,
    internal val studentRepository: StudentRepository,
    networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<AddManyUiState>(
    AddManyUiState(
        batchId = extractInt(bundle, "batchId"),
        // Whether the user may set fees: admins, or users allowed to add fees.
        canEditFees = sharePref.isAdmin ||
            sharePref.currentUser.permissions.add.fee
    )
) {

    // The shared fee-plan editor.
    internal val editor = FeePlanEditor(viewModelScope, networkRepository)

    fun getInterActor(): AddManyInterActor = interActor

    /**
     * Kotlin initialises properties in declaration order, so `editor` above is already set when
     * this object takes it as the delegate for FeePlanActions.
     */
    private val interActor = object : AddManyInterActor, FeePlanActions by editor {
        override val navigator: Navigator = this@AddManyViewModel.navigator
        // Kotlin requires naming the supertype here whenever more than one supertype supplies this
        // member; these overrides all keep AddManyInterActor's own body.
        override fun navigateTo(route: String) = super<AddManyInterActor>.navigateTo(route)
        override fun navigateTo(route: String, params: String) =
            super<AddManyInterActor>.navigateTo(route, params)

        override fun navigateToAndClear(route: String) = super<AddManyInterActor>.navigateToAndClear(route)
        override fun navigateToAndClear(route: String, params: String) =
            super<AddManyInterActor>.navigateToAndClear(route, params)

        override fun navigateToAndClearAll(route: String) = super<AddManyInterActor>.navigateToAndClearAll(route)
        override fun navigateToAndClearAll(route: String, params: String) =
            super<AddManyInterActor>.navigateToAndClearAll(route, params)

        override fun setQuery(query: String) = _uiState.update { it.copy(query = query) }
        override fun setFilter(filter: ManyFilter) = _uiState.update { it.copy(filter = filter) }

        // An id not among the candidates leaves the state untouched.
        override fun toggle(studentId: Int) = _uiState.update { s ->
            val here = s.candidates.firstOrNull { it.studentId == studentId }?.here ?: return@update s
            if (here) s // a member can't be re-added
            else s.copy(
                picked = if (studentId in s.picked) s.picked - studentId else s.picked + studentId,
                nobodyPicked = false
            )
        }

        // Acts only on the shown non-members; picks outside the current filter stay as they are.
        // With nothing pickable, `all` is true and an empty set is removed, so nothing changes.
        override fun pickAllShown() = _uiState.update { s ->
            val pickable = s.shown.filter { !it.here }.map { it.studentId }.toSet()
            // Toggle: all picked -> clear them all; otherwise pick them all.
            val allPicked = pickable.all { it in s.picked }
            s.copy(picked = if (allPicked) s.picked - pickable else s.picked + pickable, nobodyPicked = false)
        }

        override fun next() {
            val s = currentState
            when (s.step) {
                // With nobody joining, step 1 raises the review flag instead of moving on.
                1 -> if (s.joining.isEmpty()) _uiState.update { it.copy(nobodyPicked = true) }
                else _uiState.update { it.copy(step = 2) }

                2 -> when {
                    // Nothing set on the form -> ask whether that's really meant to be a free
                    // enrolment. Skipped when the user can't edit fees.
                    editor.hasNoFee() && s.canEditFees -> _uiState.update { it.copy(askingNoFee = true) }
                    // If showProblems() returns false the form stays on step 2. Without fee rights
                    // a blank form goes straight to this check.
                    editor.showProblems() -> _uiState.update { it.copy(step = 3) }
                }

                else -> Unit
            }
        }

        override fun back() {
            val s = currentState
            // Step back once while there is an earlier step. From the first step, or after an
            // outcome, leave the screen.
            when {
                // A failed save: clear the failure and stay on the review so it can be retried.
                s.result is ManyResult.Failed -> _uiState.update { it.copy(result = null) }
                // Once a result is set and it isn't a failure, back leaves the screen rather than
                // returning to an earlier step.
                s.step > 1 && s.result == null -> _uiState.update { it.copy(step = s.step - 1) }
                else -> navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun backPress() = back()

        override fun setJoinDate(date: LocalDate) {
            _uiState.update { it.copy(join = date) }
            // The fee plan follows the join date.
            editor.setContext(date)
        }

        override fun setSection(sectionId: Int?) {
            _uiState.update { it.copy(sectionId = sectionId) }
        }

        override fun save() {
            val s = currentState
            // Blocks a second save while one runs and a save with nobody picked.
            if (s.isSaving || s.joining.isEmpty()) return
            // The flag is set before the coroutine starts, so a repeated tap hits the guard above.
            _uiState.update { it.copy(isSaving = true, result = null) }
            track("ui2_add_many_save", s.joining.size.toString())
            // saveMany gets the snapshot read before the flag was set.
            viewModelScope.launch { saveMany(s) }
        }

        // The "nothing set — waive them all?" dialog's two answers.
        override fun noFeeUsual() {
            _uiState.update { it.copy(askingNoFee = false) }
            editor.applyUsual() // fill the blank form with this batch's usual fee, stay on page 2
        }

        override fun noFeeFree() {
            _uiState.update { it.copy(askingNoFee = false) }
            editor.makeFree()
            // Free goes straight to review.
            if (editor.showProblems()) _uiState.update { it.copy(step = 3) }
        }

        override fun closeNoFee() = _uiState.update { it.copy(askingNoFee = false) }
    }

    init {
        // Screen-level analytics.
        analyticsService.setCurrentScreen("ui2_add_many")
        // This batch's id, from the route.
        val batchId = currentState.batchId
        // The feature config is read once here; later changes don't reach this load.
        val cfg: FeatureConfig? = sharePref.featureConfig
        viewModelScope.launch { initFeePlan(cfg, batchId) }
        // Mirror the shared fee-plan draft into this screen's state.
        viewModelScope.launch { editor.state.collect(FeePlanStateCollector(this@AddManyViewModel)) }
        // The fee-category catalog.
        viewModelScope.launch { batchRepository.collectFeeCategories().collect(FeeCategoryCollector(this@AddManyViewModel)) }
        // This batch's name.
        viewModelScope.launch { batchRepository.collectBatchEntity(batchId).collect(BatchNameCollector(this@AddManyViewModel)) }
        // This batch's sections.
        viewModelScope.launch { studentRepository.collectSectionsForBatch(batchId).collect(SectionSelectionCollector(this@AddManyViewModel)) }
        // The eligible students, limited to a staff member's batches when the user is batch-scoped.
        viewModelScope.launch {
            val staffId = sharePref.currentUser.batchScopeStaffId
            val studentsFlow = if (staffId != null) studentRepository.collectAllStudentsListForStaff(staffId)
            else studentRepository.collectAllStudentsList()
            studentsFlow.collect(CandidateCollector(this@AddManyViewModel, batchId))
        }
    }

}
