/*
 * Backs the add and edit student form: the saved-state bundle seeds the form, and an "id" entry
 * switches it to edit mode, where the PIN starts blank and isLoaded stays false until fill copies
 * in the loaded student. In add mode a new PIN is generated at once and the form counts as loaded.
 * fill and applyCustomFields both write into the same state flow, and applyCustomFields uses
 * original to tell whether fill has run yet. others feeds the phone sibling lookup, custom-field
 * uniqueness checks and auto-numbering. saveEdit sends the edited copy and either finishes the
 * task and goes back, or records the failure in state.
 */
package ui.student.add

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import data.domain.model.Student
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.Navigator
import repository.NetworkRepository
import repository.UserTask
import ui.enquiry.repository.EnquiryRepository
import ui.kit.KitFormRules
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractNullableInt
import utils.extractString

/**
 * canAdd is true for admins and otherwise follows the current user's student add permission; a
 * missing or unreadable name or phone falls back to an empty string.
 */
class AddStudentViewModel(
    bundle: SavedState?,
    internal val studentRepository: StudentRepository,
    internal val networkRepository: NetworkRepository,
    internal val enquiryRepository: EnquiryRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
) : BaseViewModel<AddStudentUiState>(
    initialState = AddStudentUiState(
        name = runCatching { extractString(bundle, "name") }.getOrDefault(""),
        phone = runCatching { extractString(bundle, "phone") }.getOrDefault(""),
        pin = if (extractNullableInt(bundle, "id") != null) "" else KitFormRules.newPin(),
        editingId = extractNullableInt(bundle, "id"),
        isLoaded = extractNullableInt(bundle, "id") == null,
        fromEnquiryId = extractNullableInt(bundle, "enquiryId"),
        canAdd = sharePref.isAdmin || sharePref.currentUser.permissions.add.student,
    )
) {

    // Until the students stream fills this, sibling finds no match, uniqueness checks compare
    // against nothing and auto-numbering sees no earlier values.
    internal var others: List<Student> = emptyList()

    // Set only by fill, so in edit mode a null here means the student hasn't loaded yet.
    internal var original: Student? = null
    internal val editingId = currentState.editingId
    // Fixed at construction, so the same task is started, finished or failed for the whole life of
    // the view model.
    internal val task = if (editingId != null) UserTask.EditStudent else UserTask.AddStudent

    val interActor: AddStudentInterActor = AddStudentInterActorImpl(this)

    init {
        startTask(task)
        analyticsService.setCurrentScreen("ui2_add_student")
        // Each stream runs in its own child coroutine, since collect doesn't return while its flow
        // is active.
        viewModelScope.launch {
            // Keeps the other students (used for sibling and uniqueness checks) current.
            launch { collectStudentsRoutine() }
            launch { collectCustomFieldsRoutine() }
            // Edit mode: load the student once and fill the form with it.
            if (editingId != null) launch { loadEditingStudentRoutine() }
        }
    }

    // Builds on a copy of the loaded student, so fields the form doesn't show keep their stored
    // values; a roll that isn't a whole number, such as "12a", is saved as null.
    internal fun saveEdit(was: Student, s: AddStudentUiState, whatsApp: String) {
        track("ui2_edit_student")
        viewModelScope.launch {
            // first suspends until the upsert emits a status other than LOADING, so only the final
            // outcome is handled.
            val result = networkRepository.upsert(
                was.copy(
                    pic = s.pic,
                    name = s.name.trim(),
                    father = s.father.trim(),
                    mother = s.mother.trim(),
                    dob = s.dob,
                    gender = s.gender,
                    mobileW = whatsApp.trim(),
                    mobileT = s.phone.trim(),
                    address = s.address.trim(),
                    aadharNumber = s.aadhaar.trim(),
                    caste = s.caste.trim(),
                    schoolName = s.school.trim(),
                    rollNumber = s.roll.toIntOrNull(),
                    standard = s.standard.trim(),
                    password = s.pin.trim(),
                    lastModified = Clock.System.now().epochSeconds,
                    customFields = s.customFieldValues,
                )
            ).first { it.status != Status.LOADING }
            if (result.status == Status.SUCCESS) {
                track("ui2_edit_student_done")
                // The task is finished with a count of 1 and a reference such as "s42"; the
                // reference is null when the student has no id.
                finishTask(task, 1, null, was.studentId?.let { "s$it" })
                interActor.backPress()
            } else {
                track("ui2_edit_student_failed")
                taskFailed(task)
                _uiState.update {
                    // Clears isSaving so the form can be retried, and stores an empty message when
                    // the result has none.
                    it.copy(isSaving = false, saveFailed = result.message ?: "")
                }
            }
        }
    }

    internal fun fill(st: Student) {
        original = st
        // WhatsApp counts as the same number when blank or equal to the phone.
        val same = st.mobileW.isBlank() || st.mobileW == st.mobileT
        _uiState.update {
            it.copy(
                name = st.name, phone = st.mobileT, sameWhatsApp = same,
                whatsApp = if (same) "" else st.mobileW,
                father = st.father, gender = st.gender, pin = st.password,
                mother = st.mother.orEmpty(), dob = st.dob,
                school = st.schoolName.orEmpty(), standard = st.standard.orEmpty(),
                roll = st.rollNumber?.toString().orEmpty(),
                address = st.address.orEmpty(),
                pic = st.pic.orEmpty(),
                aadhaar = st.aadharNumber.orEmpty(),
                caste = st.caste.orEmpty(),
                // opens CLOSED when the mother field is empty AND no
                // detail row has a value; a student with any detail data
                // opens with the section expanded.
                showMore = run {
                    val noDetails = st.mother.isNullOrBlank() &&
                        st.dob == null && st.schoolName.isNullOrBlank() &&
                        st.standard.isNullOrBlank() && st.rollNumber == null &&
                        st.address.isNullOrBlank() && st.aadharNumber.isNullOrBlank() &&
                        st.caste.isNullOrBlank()
                    !noDetails
                },
                customFieldValues = st.customFields,
                isLoaded = true,
            )
        }
    }

    // Numbers shorter than 10 characters never match, so "98765" returns null without a scan;
    // otherwise the first student whose phone or WhatsApp is exactly equal wins.
    internal fun sibling(phone: String): Student? =
        if (phone.length >= 10) others.firstOrNull { it.mobileT == phone || it.mobileW == phone }
        else null

    internal fun samePhone(phone: String): String? = sibling(phone)?.name

    // ── Custom fields ──────────────────────────────────────────────

    /**
     * Computed state, not persisted: the per-field validation errors
     * plus the uniqueness errors against the other students.
     */
    internal fun customFieldErrors(s: AddStudentUiState): Map<String, String> {
        // A null feature config counts as disabled, so no errors are reported.
        if (sharePref.featureConfig?.customFieldsEnabled != true) return emptyMap()
        val baseErrors = utils.validateCustomFields(s.customFieldDefs, s.customFieldValues)
        // Uniqueness against the other students' values.
        val uniquenessErrors = utils.validateCustomFieldUniqueness(
            s.customFieldDefs, s.customFieldValues, others.map { it.customFields },
        )
        // On a key present in both maps, the uniqueness message replaces the per-field one.
        return baseErrors + uniquenessErrors
    }

    internal fun applyCustomFields(defs: List<CustomFieldDef>) {
        if (sharePref.featureConfig?.customFieldsEnabled != true) return  // master-gated: dormant
        // In edit mode before fill has run, only the definitions are stored; the values come later
        // from fill.
        if (editingId != null && original == null) {
            _uiState.update { it.copy(customFieldDefs = defs) }  // hydrates with the student
            return
        }
        val mergedValues = if (editingId != null) {
            // Edit mode: NEVER re-render persisted values. Defs only.
            currentState.customFieldValues
        } else {
            // Defaults + next auto-number, never clobbering typed values.
            val defaults = utils.customFieldDefaults(defs)
            val others = others.map { it.customFields }
            // On a shared key, the next auto-number value replaces the field's default.
            val withDefaults = defaults +
                    utils.autoNumberValues(defs, others)
            // Re-apply previously typed values, except for
            // auto-sequence fields.
            val keep = currentState.customFieldValues.filterKeys { key ->
                defs.none { it.fieldKey == key && it.fieldType == FieldType.AUTO_SEQUENCE }
            }
            // Typed values go last and so override defaults, while auto-sequence keys were
            // filtered out, so their recomputed number always stands; for example, an earlier
            // typed "7" gives way to the next free number.
            withDefaults + keep
        }
        // Definitions and values are written in one update, so observers never see new definitions
        // with stale values.
        _uiState.update {
            it.copy(
                customFieldDefs = defs,
                customFieldValues = mergedValues,
            )
        }

    }

}
