/*
 * Builds the section list once from MoreCatalog entries, then keeps waiting counts current from
 * repository flows. Both collectors write through setWaiting into one shared map, each under its
 * own section key.
 */
package ui.institute

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.AdmissionRepository
import ui.enquiry.EnquiryRules
import ui.enquiry.repository.EnquiryRepository
import ui.more.MoreCatalog
import utils.BaseViewModel
import utils.SharePref
import utils.newLocalDate

class InstituteViewModel(
    private val enquiryRepository: EnquiryRepository,
    private val admissionRepository: AdmissionRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<InstituteUiState>(
    InstituteUiState(sections = InstituteSection.visible(MoreCatalog.entries(sharePref)))
) {

    /**
     * Set once the admissions collector starts, so later refreshWaiting calls return early instead
     * of launching a second one.
     */
    private var waitingJob: Job? = null

    val interActor: InstituteInterActor = object : InstituteInterActor {
        override val navigator: Navigator = this@InstituteViewModel.navigator

        // Starts the admissions listener once, and only when that section is shown.
        override fun refreshWaiting() {
            if (!currentState.sections.contains(InstituteSection.Admissions) || waitingJob != null) return
            waitingJob = viewModelScope.launch {
                admissionRepository.collectWaitingCount().collect {
                    setWaiting(InstituteSection.Admissions, it)
                }
            }
        }
    }

    init {
        if (currentState.sections.contains(InstituteSection.Enquiries)) {
            viewModelScope.launch {
                enquiryRepository.collectAllEnquiry().collect { list ->
                    val today = newLocalDate()
                    setWaiting(InstituteSection.Enquiries, list.count { EnquiryRules.isDue(it, today) })
                }
            }
        }
        // The interActor field is declared above this block, so it is already initialized when
        // this runs.
        interActor.refreshWaiting()
    }

    private fun setWaiting(section: InstituteSection, count: Int) {
        // Adding a pair replaces only that section's count: {Enquiries=3} plus Admissions→2 gives
        // {Enquiries=3, Admissions=2}.
        _uiState.update { it.copy(waiting = it.waiting + (section to count)) }
    }
}
