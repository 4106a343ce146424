package ui.admission

import data.domain.model.CustomFieldDef
import data.network.dto.AdmissionFormDto

/**
 * isLoading starts true so the first state reads as loading, not as an empty list; null ids and
 * forms mean nothing is selected.
 */
data class AdmissionFormsUiState(
    val filter: AdmissionFilter = AdmissionFilter.Waiting,
    val forms: List<AdmissionFormDto> = emptyList(),
    val waitingCount: Int = 0,
    val batchNames: Map<Int, String> = emptyMap(),
    /** Phone number → owner. */
    val phoneOwners: Map<String, String> = emptyMap(),
    /** The extra registration questions. */
    val customFieldDefs: List<CustomFieldDef> = emptyList(),
    val canDecide: Boolean = false,
    val expandedFormId: Int? = null,
    val approvingFormId: Int? = null,
    val rejecting: AdmissionFormDto? = null,
    val confirmingDuplicate: AdmissionFormDto? = null,
    val rejectReason: String = "",
    val lastResult: AdmissionOutcome? = null,
    val isLoading: Boolean = true,
    val loadFailed: Boolean = false,
)
