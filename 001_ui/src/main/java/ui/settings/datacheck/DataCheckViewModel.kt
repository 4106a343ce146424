package ui.settings.datacheck

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.BatchWithoutFee
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.collectPlatformDeviceInfo
import platform.ioDispatcher
import utils.BaseViewModel
import utils.PhoneCountryCode
import utils.SharePref

/**
 * Data health check: students whose mobile numbers need a country-code fix, likely duplicate
 * students, active batches with no fee set, and the active student/batch counts.
 *
 * The "Fix" action rewrites the flagged mobile numbers of the selected students.
 */
class DataCheckViewModel(
    private val repository: DataCheckRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<DataCheckUiState>(DataCheckUiState()) {

    // Country of the SIM; null when it can't be read.
    private val country = try {
        // Any failure while reading device info is treated as an unknown country rather than
        // crashing the screen.
        collectPlatformDeviceInfo().simCountry
    } catch (_: Throwable) {
        null
    }

    // Dismissed findings as a flow so the checks re-run when one is added.
    private val ignored = MutableStateFlow(sharePref.ignoredStudentIssues)

    /** Results of one pass of the checks. */
    private class DataCheckData(
        val activeStudents: Int,
        val activeBatches: Int,
        val phoneFixes: List<DataCheckRules.PhoneFix>,
        val batches: List<BatchWithoutFee>,
        val duplicates: List<DataCheckRules.DuplicatePair>,
    )

    val interActor = object : DataCheckInterActor {
        override val navigator = this@DataCheckViewModel.navigator

        override fun backPress() {
            // Back inside a drilldown returns to the overview instead of leaving the screen.
            if (currentState.page != DataCheckPage.Overview && !currentState.fixing) {
                _uiState.update { it.copy(page = DataCheckPage.Overview) }
            } else {
                super.backPress()
            }
        }

        override fun open(page: DataCheckPage) {
            track("data_check_open", page.name)
            // The result of an earlier fix is cleared when a page opens.
            _uiState.update { it.copy(page = page, fixedCount = null, fixFailedAfter = null) }
        }

        override fun toggle(studentId: Int) {
            _uiState.update {
                val skipped = if (it.skipped.contains(studentId)) it.skipped - studentId else it.skipped + studentId
                it.copy(skipped = skipped)
            }
        }

        override fun fixPhones() {
            // The selection is read once here, so toggles made while the fix runs don't change
            // this run.
            val fixes = currentState.selectedFixes
            // An empty selection or a fix already in progress makes this a no-op, so a second tap
            // can't start an overlapping run.
            if (fixes.isEmpty() || currentState.fixing) return
            track("data_check_fix_phones", fixes.size.toString())
            // Re-read each flagged student from the repo before patching.
            _uiState.update { it.copy(fixing = true, fixFailedAfter = null) }
            viewModelScope.launch {
                // Stops at the first failed save; the drilldown then stays open and the
                // number of fixes applied so far is reported as the failure count.
                var done = 0
                var failed = false
                for (f in fixes) {
                    // A student missing from the repository is skipped without being counted or
                    // treated as a failure.
                    val stored = repository.storedStudent(f.studentId) ?: continue
                    val updated = DataCheckRules.applyFix(stored, f, Clock.System.now().epochSeconds)
                    // Skip the write when nothing would change.
                    if (updated.mobileW == stored.mobileW && updated.mobileT == stored.mobileT) continue
                    if (!repository.save(updated)) {
                        failed = true
                        break
                    }
                    // This adds the fix's count rather than one per student, so the reported
                    // totals count fixed numbers, not students.
                    done += f.count
                }
                track(if (failed) "data_check_fix_failed" else "data_check_fix_done", done.toString())
                // The skip selection is cleared whether the run succeeded or failed.
                _uiState.update {
                    it.copy(
                        page = if (failed) it.page else DataCheckPage.Overview,
                        skipped = emptySet(),
                        fixing = false,
                        fixedCount = if (failed) null else done,
                        fixFailedAfter = if (failed) done else null,
                    )
                }
            }
        }

        override fun openBatch(batchId: Int) {
            navigateTo(AppScreens.BatchScreen.route, batchId.toNavigationJson("batchId"))
        }

        override fun batchIsFree(batchId: Int) {
            // Filtering on this same key in init hides the batch from the no-fee list.
            ignore(DataCheckRules.noFeeKey(batchId))
        }

        override fun openStudent(studentId: Int) {
            navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
        }

        override fun notDuplicate(key: String) {
            ignore(key)
        }
    }

    // Permanently dismiss one finding; the checks re-run through `ignored`.
    private fun ignore(key: String) {
        // Only the part before the last ':' is tracked, so any trailing id is left out; a key with
        // no ':' is tracked whole.
        track("data_check_ignore", key.substringBeforeLast(':'))
        sharePref.ignoredStudentIssues += key
        // The flow is reassigned from the preference after the write, so it holds what was
        // persisted.
        ignored.value = sharePref.ignoredStudentIssues
    }

    init {
        analyticsService.setCurrentScreen("data_check")
        // This is worked out once from the SIM country, and callingCode is null when no calling code
        // comes back.
        val code = PhoneCountryCode.callingCode(country)
        viewModelScope.launch {
            // The combined flow emits nothing until all four sources have emitted at least once.
            combine(
                repository.collectStudents(),
                repository.collectBatchesWithoutFee(),
                repository.collectActiveBatchCount(),
                ignored,
            ) { students, batches, activeBatches, ignore ->
                DataCheckData(
                    activeStudents = students.count { it.status == ActiveCloseStatus.Active },
                    activeBatches = activeBatches,
                    phoneFixes = DataCheckRules.phoneFixes(students, country),
                    // Batches dismissed as free stay hidden.
                    batches = batches.filter { b -> DataCheckRules.noFeeKey(b.batchId) !in ignore },
                    duplicates = DataCheckRules.duplicates(students, ignore),
                )
            }
                // Run the checks off the main thread.
                .flowOn(ioDispatcher)
                .collect { data ->
                    // `loaded` flips on the first emission.
                    _uiState.update {
                        it.copy(
                            loaded = true,
                            // A drilldown page whose check came back empty falls back to the
                            // overview, except while a fix is running.
                            page = when {
                                // While a fix is running the page stays put, even if saved
                                // students drop out of the results mid-run.
                                it.fixing -> it.page
                                it.page == DataCheckPage.Phones && data.phoneFixes.isEmpty() -> DataCheckPage.Overview
                                it.page == DataCheckPage.Batches && data.batches.isEmpty() -> DataCheckPage.Overview
                                it.page == DataCheckPage.Duplicates && data.duplicates.isEmpty() -> DataCheckPage.Overview
                                else -> it.page
                            },
                            activeStudents = data.activeStudents,
                            activeBatches = data.activeBatches,
                            callingCode = code?.let { "+$it" },
                            phoneFixes = data.phoneFixes,
                            batches = data.batches,
                            duplicates = data.duplicates,
                        )
                    }
                }
        }
    }
}
