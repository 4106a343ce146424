/*
 * Drives the custom-field settings screen. A coroutine collects the live field list for the
 * selected entity type into the UI state, and the interActor handles every user action against
 * that same state. Adding or editing runs openAdd or openEdit, then the field updates, then save,
 * which validates the draft, builds a CustomFieldDef and upserts it through the repository. For
 * STUDENT fields, a successful save then stores filter membership in the feature config. Deletion
 * is two-step: confirmDelete stores the target and delete sends it.
 */
package ui.settings.customFields

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldOption
import androidx.lifecycle.viewModelScope
import data.domain.model.CustomFieldEntityType
import data.domain.model.FeatureConfig
import data.domain.model.FieldType
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_need_label
import lorriza.composeapp.generated.resources.uxf2_need_option
import lorriza.composeapp.generated.resources.uxf_delete_failed
import lorriza.composeapp.generated.resources.uxf_removed
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

// ---- Key generation --------------------------------------------------------

private fun generateFieldKey(label: String, existing: List<CustomFieldDef>): String {
    // Lowercases the trimmed label, turns every character outside a-z and 0-9 into '_', then
    // strips leading and trailing underscores; for example "Roll No." becomes "roll_no". Letters
    // outside ASCII also become '_'.
    var result = label.trim().lowercase()
        .map { if (it in 'a'..'z' || it in '0'..'9') it else '_' }
        .joinToString("").trim('_')
    // A key must start with a letter: "2nd Phone" becomes "field_2nd_phone", and an empty result
    // becomes "field" after the trim.
    if (result.isEmpty() || result.first() !in 'a'..'z') {
        result = "field_$result".trim('_')
    }
    // The 38-character cap applies before the suffix is added, so a suffixed key can run a few
    // characters longer.
    if (result.length > 38) result = result.take(38)

    val used = existing.map { it.fieldKey }.toSet()
    if (result !in used) return result
    // Picks the lowest free suffix from 2 upward: with "roll_no" and "roll_no_2" taken, the result
    // is "roll_no_3".
    var suffix = 2
    while ("${result}_$suffix" in used) suffix++
    return "${result}_$suffix"
}

/**
 * Splits on commas, trims each piece and drops blanks, keeping order and duplicates: "Red, , Blue
 * ,Red" yields Red, Blue, Red. The trimmed text is passed as both constructor arguments.
 */
private fun parseOptions(text: String): List<CustomFieldOption> =
    text.split(",")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { CustomFieldOption(it, it) }

/**
 * Manage-Custom-Fields ViewModel. Field definitions go through [networkRepository];
 * [sharePref] supplies the feature config that holds the student filter keys.
 * An entity-type switch swaps the whole live list via `collectCustomFields`.
 */
class ManageCustomFieldsViewModel(
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<ManageCustomFieldsUiState>(
    ManageCustomFieldsUiState(
        // Seed the filter set from the saved settings up front.
        filterKeys = sharePref.featureConfig?.studentFilterFields?.toSet() ?: emptySet(),
    ),
) {

    /** The active collector — cancelled and restarted on entity-type switch. */
    private var collectJob: Job? = null

    /**
     * Starts collecting the default STUDENT list as soon as the view model exists.
     */
    init {
        observeFields(currentState.selectedEntityType)
    }

    /** Select, multi-select and boolean fields start out as filters. */
    private fun defaultAsFilter(type: FieldType) =
        type == FieldType.SELECT || type == FieldType.MULTI_SELECT || type == FieldType.BOOLEAN

    /**
     * Flips the checkmark, then persists the whole STUDENT filter set; the
     * previous set is restored on failure.
     */
    private fun saveAsFilter(fieldKey: String, on: Boolean) {
        // Without a saved config, starts from the default config for the admin's institute type,
        // or for COACHING when that type is unknown.
        val base = sharePref.featureConfig
            ?: FeatureConfig.forType(sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING)
        val current = base.studentFilterFields
        // Reads as (fieldKey in current) == on, so nothing is sent when the saved config already
        // matches; the check is against the saved config, not the on-screen filterKeys.
        if (fieldKey in current == on) return
        val updated = base.copy(
            studentFilterFields = if (on) current + fieldKey else current - fieldKey,
        )
        // Updates the checkmarks before the network call so the screen shows the change at once.
        _uiState.update { it.copy(filterKeys = updated.studentFilterFields.toSet()) }
        viewModelScope.launch {
            networkRepository.upsert(updated).collect { r ->
                when (r.status) {
                    Status.SUCCESS -> r.data?.let { sharePref.userSettings = it }
                    Status.FAILURE -> {
                        // Rolls filterKeys back to the set read before this change.
                        _uiState.update { it.copy(filterKeys = current.toSet()) }
                        viewModelScope.launch {
                            Toast.show(ToastData(getString(Res.string.uxf_save_failed_kept), ToastType.Error))
                        }
                    }
                    Status.LOADING -> Unit
                }
            }
        }
    }

    /** (Re)subscribes the live list for [type], cancelling any prior collector. */
    private fun observeFields(type: CustomFieldEntityType) {
        // Cancelling first keeps a slower collector for the previous type from overwriting the
        // list after a switch.
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
            networkRepository.collectCustomFields(type.code).collect { fields ->
                _uiState.update { it.copy(fields = fields) }
            }
        }
    }

    /**
     * Every screen action goes through this object; it reads and writes the same _uiState as the
     * collector and saveAsFilter.
     */
    val interActor: ManageCustomFieldsInterActor = object : ManageCustomFieldsInterActor {
        override val navigator: Navigator = this@ManageCustomFieldsViewModel.navigator

        override fun selectEntityType(type: CustomFieldEntityType) {
            // Re-selecting the current type does nothing, so the collector is not restarted
            // needlessly.
            if (type == currentState.selectedEntityType) return
            track("ui2_custom_fields_entity", type.name)
            // Clears the list so the old type's fields are not shown before the new collector
            // emits.
            _uiState.update { it.copy(selectedEntityType = type, fields = emptyList()) }
            observeFields(type)
        }

        override fun openAdd() {
            track("ui2_custom_fields_open_add", currentState.selectedEntityType.name)
            // Resets every draft value so nothing from a previous edit carries over; filterKeys
            // and deleteTarget are left alone. The filter default follows the first FieldType
            // entry.
            _uiState.update {
                it.copy(
                    showEditor = true,
                    editingFieldId = null,
                    editLabel = "",
                    editLabelError = "",
                    editFieldTypeIndex = 0,
                    editOptionsText = "",
                    editOptionsError = "",
                    editRequired = false,
                    editShowInList = false,
                    editShowAsFilter = defaultAsFilter(FieldType.entries[0]),
                    editUnique = false,
                    editPattern = "",
                    editPatternError = "",
                )
            }
        }

        override fun openEdit(def: CustomFieldDef) {
            track("ui2_custom_fields_open_edit", def.fieldId?.toString())
            // indexOf gives -1 for a type missing from the entries, which is coerced to 0 so
            // selectedFieldType stays valid. Option labels are joined with ", " so that
            // parseOptions can split them back on save. The pattern box shows the default value
            // only when that value is a JSON primitive.
            _uiState.update {
                it.copy(
                    showEditor = true,
                    editingFieldId = def.fieldId,
                    editLabel = def.label,
                    editLabelError = "",
                    editFieldTypeIndex = FieldType.entries.indexOf(def.fieldType).coerceAtLeast(0),
                    editOptionsText = def.options.joinToString(", ") { opt -> opt.label },
                    editOptionsError = "",
                    editRequired = def.required,
                    editShowInList = def.showInList,
                    editShowAsFilter = def.fieldKey in it.filterKeys,
                    editUnique = def.isUnique,
                    editPattern = (def.defaultValue as? JsonPrimitive)?.content.orEmpty(),
                    editPatternError = "",
                )
            }
        }

        // Only hides the editor; the draft stays in state until the next openAdd or openEdit
        // overwrites it.
        override fun dismissEditor() {
            _uiState.update { it.copy(showEditor = false) }
        }

        override fun updateLabel(value: String) {
            _uiState.update { it.copy(editLabel = value, editLabelError = "") }
        }

        override fun updateFieldTypeIndex(index: Int) {
            // For a new field the type picks the filter default; an edited
            // field keeps the user's filter choice.
            _uiState.update {
                // Changing the type also clears the options error, since the new type may not need
                // options.
                it.copy(
                    editFieldTypeIndex = index,
                    editOptionsError = "",
                    editShowAsFilter = if (it.editingFieldId == null) defaultAsFilter(FieldType.entries[index])
                    else it.editShowAsFilter,
                )
            }
        }

        override fun updateOptionsText(value: String) {
            _uiState.update { it.copy(editOptionsText = value, editOptionsError = "") }
        }

        override fun toggleRequired(value: Boolean) { _uiState.update { it.copy(editRequired = value) } }
        override fun toggleShowInList(value: Boolean) { _uiState.update { it.copy(editShowInList = value) } }
        override fun toggleShowAsFilter(value: Boolean) { _uiState.update { it.copy(editShowAsFilter = value) } }
        // save forces isUnique on for AUTO_SEQUENCE, whatever this toggle holds.
        override fun toggleUnique(value: Boolean) { _uiState.update { it.copy(editUnique = value) } }
        override fun updatePattern(value: String) { _uiState.update { it.copy(editPattern = value, editPatternError = "") } }

        // Validates the label, then the options, then the start value, and stops at the first
        // failure without touching isSaving.
        override fun save() {
            val s = currentState
            if (s.editLabel.isBlank()) {
                // getString suspends, so the error is set inside a coroutine rather than before
                // this method returns.
                viewModelScope.launch {
                    _uiState.update { it.copy(editLabelError = getString(Res.string.uxf2_need_label)) }
                }
                return
            }
            // Parsed even when the type needs no options; the list is used only when needsOptions
            // holds.
            val options = parseOptions(s.editOptionsText)
            if (s.needsOptions && options.isEmpty()) {
                viewModelScope.launch {
                    _uiState.update { it.copy(editOptionsError = getString(Res.string.uxf2_need_option)) }
                }
                return
            }
            // A non-empty start value must contain a digit to count from.
            if (s.needsStartValue && s.editPattern.trim().isNotEmpty() && s.editPattern.trim().none { it.isDigit() }) {
                _uiState.update { it.copy(editPatternError = "Include a number, for example CC/2026/0001") }
                return
            }

            // The existing definition, looked up by id, supplies the key, the validation limits
            // and the sort order, none of which the editor shows.
            val existing = s.fields.firstOrNull { it.fieldId == s.editingFieldId }
            // A new field goes to the end: sortOrder is the current list size, so a type with 4
            // fields gives it 4. The start value is sent as a JSON string only for AUTO_SEQUENCE.
            val def = CustomFieldDef(
                fieldId = s.editingFieldId,
                entityType = s.selectedEntityType,
                // Keep an existing key; a new field's key is derived from its label.
                fieldKey = existing?.fieldKey ?: generateFieldKey(s.editLabel, s.fields),
                label = s.editLabel.trim(),
                fieldType = s.selectedFieldType,
                options = if (s.needsOptions) options else emptyList(),
                required = s.editRequired,
                isUnique = s.editUnique || s.selectedFieldType == FieldType.AUTO_SEQUENCE,
                defaultValue = if (s.needsStartValue) JsonPrimitive(s.editPattern.trim()) else null,
                validationRegex = existing?.validationRegex,
                minVal = existing?.minVal,
                maxVal = existing?.maxVal,
                sortOrder = existing?.sortOrder ?: s.fields.size,
                showInList = s.editShowInList,
                status = true,
                0L,
            )
            track("ui2_custom_fields_save", "${s.selectedEntityType.name}:${s.selectedFieldType.name}")
            // isSaving stays true until the repository reports either success with data or
            // failure.
            _uiState.update { it.copy(isSaving = true) }
            viewModelScope.launch {
                networkRepository.upsertCustomField(def).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> r.data?.let {
                            track("ui2_custom_fields_save_done", def.fieldId?.toString())
                            _uiState.update { st -> st.copy(isSaving = false, showEditor = false) }
                            // Filter membership is stored in the feature config,
                            // keyed by the field key.
                            if (def.entityType == CustomFieldEntityType.STUDENT) {
                                // Uses the snapshot s taken when save began; saveAsFilter skips
                                // the request when membership is unchanged. Filters are stored
                                // only for STUDENT fields.
                                saveAsFilter(def.fieldKey, s.editShowAsFilter)
                            }
                        }
                        // The editor stays open with the draft intact, so the user can retry.
                        Status.FAILURE -> {
                            track("ui2_custom_fields_save_failed")
                            _uiState.update { it.copy(isSaving = false) }
                            viewModelScope.launch {
                                Toast.show(ToastData(getString(Res.string.uxf_save_failed_kept), ToastType.Error))
                            }
                        }
                        Status.LOADING -> Unit
                    }
                }
            }
        }

        override fun confirmDelete(def: CustomFieldDef) {
            _uiState.update { it.copy(deleteTarget = def) }
        }

        override fun dismissDelete() {
            _uiState.update { it.copy(deleteTarget = null) }
        }

        override fun delete() {
            // Does nothing when there is no pending target, or when the target has no id.
            val target = currentState.deleteTarget ?: return
            val id = target.fieldId ?: return
            track("ui2_custom_fields_delete", id.toString())
            // The target is cleared before the request, so the confirmation closes at once and a
            // repeated delete call finds nothing to send.
            _uiState.update { it.copy(deleteTarget = null) }
            viewModelScope.launch {
                networkRepository.deleteCustomField(id).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> r.data?.let {
                            // The live collect re-renders the list — the field is gone.
                            viewModelScope.launch {
                                Toast.show(ToastData(getString(Res.string.uxf_removed, target.label), ToastType.Success))
                            }
                        }
                        // A failure only shows an error toast.
                        Status.FAILURE -> viewModelScope.launch {
                            Toast.show(ToastData(getString(Res.string.uxf_delete_failed), ToastType.Error))
                        }
                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }
}
