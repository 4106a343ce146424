package ui.admission

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import data.network.dto.AdmissionFormDto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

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
    val outcome: AdmissionOutcome? = null,
    val isLoading: Boolean = true,
    val loadFailed: Boolean = false,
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
