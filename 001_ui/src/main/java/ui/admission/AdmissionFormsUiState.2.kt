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

/** "Same phone" hint target for a form's mother/father phone, or null. */
fun AdmissionFormsUiState.samePhoneAs(form: AdmissionFormDto): String? =
    phoneOwners[form.mobileT.trim()]
        ?: form.mobileW?.trim()?.let { phoneOwners[it] }

/**
 * Human-readable value for a custom-field submission. Boolean (yes/no) fields
 * store a StringPrimitive `"true"`/`"false"`; they render as Yes/No (looked
 * up against the form's field definition), not the raw "true"/"false". Other
 * fields map option values to labels; a value that isn't an option renders
 * as-is.
 */
fun customFieldText(
    def: CustomFieldDef?,
    value: JsonElement,
    yes: String,
    no: String,
): String {
    // Array elements that are not primitives become empty strings and are dropped with blank
    // values, so ["a", "", {}] yields ["a"].
    val raw = when (value) {
        is JsonArray -> value.map { (it as? JsonPrimitive)?.content ?: "" }
        is JsonPrimitive -> listOf(value.content)
        else -> listOf(value.toString())
    }.filter { it.isNotBlank() }
    // Only a single "true" or "false" on a BOOLEAN field becomes yes/no. With a null def or any
    // other type, the raw text is shown.
    if (raw.size == 1 && (raw[0] == "true" || raw[0] == "false") &&
        def?.fieldType == FieldType.BOOLEAN
    ) {
        return if (raw[0] == "true") yes else no
    }
    // A null def or no options gives an empty map, so every value renders as-is. If option values
    // repeat, associate keeps the last label.
    val labels = def?.options?.associate { it.value to it.label }.orEmpty()
    // With option m→"Male", ["m", "x"] renders "Male, x". Nothing left after filtering renders "".
    return raw.joinToString(", ") { labels[it] ?: it }
}
