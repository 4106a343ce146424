package ui.admission

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import data.network.dto.AdmissionFormDto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * UI state of the admission-forms operator panel. The screen renders from this
 * and the [ui.admission.AdmissionInterActor] drives transitions.
 */
data class AdmissionFormsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val forms: List<AdmissionFormDto> = emptyList(),
    val connect: ConnectPhase? = null,
    val connectingId: Int? = null,
    val approving: Int? = null,
    val approvedId: Int? = null,
    val approveError: String? = null,
    val rejectTarget: AdmissionFormDto? = null,
    val rejectReason: String = "",
    val rejecting: Boolean = false,
    val notice: String? = null,
    val phoneOwners: Map<String, String> = emptyMap(),
    val searchQuery: String = "",
    val expandedId: Int? = null,
    val exporting: Boolean = false,
    val firstLoad: Boolean = true,
)
