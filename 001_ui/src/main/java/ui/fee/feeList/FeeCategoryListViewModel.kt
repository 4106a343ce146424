package ui.fee.feeList

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.FeeCategory
import data.domain.model.FirstMonthRule
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.LateFeeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.enrol.FeePlanRules
import ui.settings.settingRepository.SettingRepository
import utils.BaseViewModel
import utils.SharePref

/**
 * View model for the fee category list screen. It keeps one FeeCategoryListUiState, fills it from
 * the saved feature config, recent fee start dates and two repository flows, and changes it
 * through the two interactor objects below.
 */
class FeeCategoryListViewModel(
    private val settingRepository: SettingRepository,
    private val navigator: Navigator,
    internal val networkRepository: NetworkRepository,
    internal val sharePref: SharePref
) : BaseViewModel<FeeCategoryListUiState>(FeeCategoryListUiState()), KoinComponent {

    /** Used to read the recent periodic fee start dates. */
    private val batchRepository: BatchRepository by inject()

    init {
        // Seed the enabled fee types and the first-month rule from the saved feature config.
        val enabledFeeTypes = sharePref.featureConfig?.enabledFeeTypes ?: FeeType.entries.toSet()
        _uiState.update {
            it.copy(
                enabledFeeTypes = enabledFeeTypes,
                firstMonthRule = sharePref.featureConfig?.firstMonthRule ?: FirstMonthRule.DaysLeft
            )
        }

        // Seed the toggle from the saved value and, when there is none yet, detect it from recent
        // payments' period-start days.
        viewModelScope.launch {
            // Share (in %) of recent periodic fee starts that fall on the 1st; null when there are none.
            val starts = batchRepository.getRecentPeriodicFeeStarts()
            // Integer division truncates the share. For example, 3 of 4 starts on the 1st gives
            // 300 / 4 = 75, and 2 of 3 gives 200 / 3 = 66. The empty check also prevents a
            // division by zero.
            val percent = if (starts.isEmpty()) null else (starts.count { it.day == 1 } * 100 / starts.size)
            // A saved monthsFromFirst wins, and detection from the start dates runs only when the
            // config or its value is null. onFirstPercent is set either way.
            _uiState.update { s ->
                s.copy(
                    monthsFromFirst = sharePref.featureConfig?.monthsFromFirst
                        ?: FeePlanRules.detectMonthsFromFirst(starts),
                    onFirstPercent = percent
                )
            }
        }

        viewModelScope.launch {
            // This collection runs for as long as viewModelScope lives, so every change to the
            // stored categories replaces feeList.
            settingRepository.collectAllFeeCategory().collect { feeCategories ->
                _uiState.update { it.copy(feeList = feeCategories) }
            }
        }
        viewModelScope.launch {
            // The same pattern keeps currentLateFeeRule current. openLateFeeRule and
            // confirmResetLateFeeRule read it from here.
            settingRepository.collectLateFeeRule().collect { rules ->
                _uiState.update { it.copy(currentLateFeeRule = rules) }
            }
        }
    }

    val addFeeCategoryDialogInterActor = object : AddFeeCategoryDialogInterActor {
        override fun saveFeeCategory() {
            viewModelScope.launch {
                // The isValid check below reads currentState only after validateFeeCategory
                // returns, so it uses the result of this validation pass.
                validateFeeCategory()
                // Saves only when the name and amount pass the checks; the dialog closes on success.
                if (currentState.addFeeCategoryDialogUiState?.isValid == true) this@FeeCategoryListViewModel.saveFeeCategory()
            }
        }

        // All three update methods copy the dialog state through ?.copy. While the dialog is
        // closed (null), an update leaves it null and the edit is dropped.
        override fun updateFeeIndex(it: FeeType) {
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = uiState.addFeeCategoryDialogUiState?.copy(
                        feeType = it
                    )
                )
            }
        }

        override fun updateFeeCategoryName(it: String) {
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = uiState.addFeeCategoryDialogUiState?.copy(
                        categoryName = it
                    )
                )
            }
        }

        override fun updateFeeAmount(it: String) {
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = uiState.addFeeCategoryDialogUiState?.copy(
                        categoryAmount = it
                    )
                )
            }
        }

        // Setting the dialog state to null is what closes the dialog. Any text typed so far is
        // discarded.
        override fun dismiss() {
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = null
                )
            }
        }
    }
    val interActor = object : FeeCategoryListInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // Carrying feeCategoryId marks the dialog as an edit of an existing category. The amount
        // becomes text because the dialog field holds a string.
        override fun editFeeCategory(feeCategory: FeeCategory) {
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = AddFeeCategoryDialogUiState(
                        feeCategoryId = feeCategory.feeCategoryId,
                        categoryName = feeCategory.feeCategoryName,
                        feeType = feeCategory.defaultFeeType,
                        categoryAmount = feeCategory.defaultAmount.toString()
                    )
                )
            }
        }

        override fun addFeeCategory() {
            // The default type is the first element of the enabled set. Monthly is used only when
            // the user has switched every type off.
            val defaultType = currentState.enabledFeeTypes.firstOrNull() ?: FeeType.Monthly
            _uiState.update { uiState ->
                uiState.copy(
                    addFeeCategoryDialogUiState = AddFeeCategoryDialogUiState(
                        feeType = defaultType
                    )
                )
            }
        }

        override fun deleteFeeCategory() {
            // Never delete a category that is still referenced.
            if (uiState.value.deleteFeeCategoryInUse > 0) return
            viewModelScope.launch {
                val id = uiState.value.deleteFeeCategoryId ?: return@launch
                // The collector handles the repository's results. Only after the flow completes
                // are the id and count cleared, which ends the pending delete.
                networkRepository.deleteFeeCategory(id).collect(DeleteFeeCategoryCollector(this@FeeCategoryListViewModel))
                _uiState.update { it.copy(deleteFeeCategoryId = null, deleteFeeCategoryInUse = 0) }
            }
        }

        override fun showDeleteFeeCategoryDialog(feeCategoryId: Int?) {
            // A null id cancels the pending delete and resets the in-use count together.
            if (feeCategoryId == null) {
                _uiState.update { it.copy(deleteFeeCategoryId = null, deleteFeeCategoryInUse = 0) }
                return
            }
            viewModelScope.launch {
                // A null count from the repository is treated as 0, so such a category can be
                // deleted.
                val useStudentCount = settingRepository.studentsUsingFeeCategory(feeCategoryId) ?: 0
                // The in-use count is the students using the category. Any count above zero makes
                // deleteFeeCategory return without deleting.
                _uiState.update {
                    it.copy(
                        deleteFeeCategoryId = feeCategoryId,
                        deleteFeeCategoryInUse = useStudentCount
                    )
                }
            }
        }

        // Forwards to the view model's own property, so the screen reaches the dialog actions
        // through this interactor.
        override val addFeeCategoryDialogInterActor: AddFeeCategoryDialogInterActor
            get() = this@FeeCategoryListViewModel.addFeeCategoryDialogInterActor

        override fun openLateFeeRule() {
            // The stored rule is turned into the text fields the dialog edits. With no rule at
            // all, the dialog opens in FLAT mode with grace days "0".
            val rule = currentState.currentLateFeeRule
            val mode = rule?.mode ?: LateFeeMode.FLAT
            // An amount or percent of zero shows as an empty field rather than "0".
            val flatAmount = rule?.amount?.takeIf { it > 0 }?.toString() ?: ""
            val percent = rule?.percent?.takeIf { it > 0 }?.toString() ?: ""
            val graceDays = (rule?.graceDays ?: 0).toString()
            val maxCap = rule?.maxCap?.toString() ?: ""
            // Each slab becomes a text row. For example, fromDay 1, toDay null and amount 50
            // become ("1", "", "50"). With no slabs, one blank row is offered.
            val slabs = rule?.slabs?.takeIf { it.isNotEmpty() }
                ?.map { s -> LateFeeSlabInput(s.fromDay.toString(), s.toDay?.toString() ?: "", s.amount.toString()) }
                ?: listOf(LateFeeSlabInput())
            _uiState.update {
                it.copy(
                    lateFeeRuleDialogUiState = LateFeeRuleDialogUiState(
                        lateFeeRuleId = rule?.lateFeeRuleId,
                        mode = mode,
                        amount = flatAmount,
                        percent = percent,
                        graceDays = graceDays,
                        maxCap = maxCap,
                        slabs = slabs
                    )
                )
            }
        }

        override val lateFeeRuleDialogInterActor: LateFeeRuleDialogInterActor
            get() = this@FeeCategoryListViewModel.lateFeeRuleDialogInterActor

        override fun toggleFeeType(feeType: FeeType) {
            val current = currentState.enabledFeeTypes
            // Toggling a type that is in the set removes it. For example, toggling Monthly in
            // {Monthly} leaves an empty set, and addFeeCategory then falls back to Monthly.
            val newSet = if (feeType in current) current - feeType else current + feeType
            _uiState.update { it.copy(enabledFeeTypes = newSet) }
            // The new set is shown at once and persisted in the background through saveConfig.
            saveConfig { it.copy(enabledFeeTypes = newSet) }
        }

        override fun setMonthsFromFirst(fromFirst: Boolean) {
            // Same pattern as toggleFeeType: the UI changes at once and saveConfig persists the
            // change.
            _uiState.update { it.copy(monthsFromFirst = fromFirst) }
            saveConfig { it.copy(monthsFromFirst = fromFirst) }
        }

        override fun setFirstMonthRule(rule: FirstMonthRule) {
            _uiState.update { it.copy(firstMonthRule = rule) }
            saveConfig { it.copy(firstMonthRule = rule) }
        }

        override fun showResetLateFeeRuleConfirmation(show: Boolean) {
            _uiState.update { it.copy(showResetLateFeeRuleConfirmation = show) }
        }

        override fun confirmResetLateFeeRule() {
            // A reset needs the id of an existing rule. With no rule, the confirmation is simply
            // hidden.
            val id = currentState.currentLateFeeRule?.lateFeeRuleId
            if (id != null) {
                viewModelScope.launch {
                    this@FeeCategoryListViewModel.confirmResetLateFeeRule(id)
                    // The confirmation stays visible until the reset call has finished.
                    _uiState.update { it.copy(showResetLateFeeRuleConfirmation = false) }
                }
                return
            }
            _uiState.update { it.copy(showResetLateFeeRuleConfirmation = false) }
        }
    }

    /** Applies [change] to the saved [FeatureConfig] and upserts it through [networkRepository]. */
    private fun saveConfig(change: (FeatureConfig) -> FeatureConfig) {
        // The change is applied to the config saved in sharePref, or to a default FeatureConfig
        // when none exists, not to uiState. Each setter passes only the field it changes.
        viewModelScope.launch {
            val current = sharePref.featureConfig ?: FeatureConfig()
            // The empty collect runs the upsert flow to completion and ignores what it emits.
            networkRepository.upsert(change(current)).collect {}
        }
    }

    /**
     * This is declared after interActor, which reaches it only through a getter, so it is read
     * after construction has finished and never while it is still unset.
     */
    val lateFeeRuleDialogInterActor: LateFeeRuleDialogInterActor = LateFeeRuleDialogInterActorImpl(this)
}
