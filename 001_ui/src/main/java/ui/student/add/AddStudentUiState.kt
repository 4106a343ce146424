package ui.student.add

import data.domain.model.CustomFieldDef
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement

/**
 * Full UI state for AddStudentScreen.
 * All input fields, validation errors, plan info, custom fields.
 */
data class AddStudentUiState(
    // --- Essential fields ---
    val name: String = "",
    val phone: String = "",
    val sameWhatsApp: Boolean = true,
    val whatsApp: String = "",
    val father: String = "",
    val gender: Gender = Gender.Male,
    val pin: String = "",
    val pic: String = "",
    val uploadingPhoto: Boolean = false,
    /** Expands optional fields */
    val showMore: Boolean = false,
    // --- Optional fields ---
    val mother: String = "",
    val dob: LocalDate? = null,
    val school: String = "",
    val standard: String = "",
    val roll: String = "",
    val address: String = "",
    val aadhaar: String = "",
    val caste: String = "",
    /** True while the date-of-birth picker is open */
    val pickingDob: Boolean = false,
    // --- Validation errors ---
    val nameError: Boolean = false,
    val phoneError: Boolean = false,
    val whatsAppError: Boolean = false,
    val pinError: Boolean = false,
    val fixCount: Int = 0,
    /** Non-null when the phone matches another entry's phone; null hides the warning. */
    val samePhoneAs: String? = null,
    // --- Custom fields ---
    val customFieldDefs: List<CustomFieldDef> = emptyList(),
    val customFieldValues: Map<String, JsonElement> = emptyMap(),
    val customFieldErrors: Map<String, String> = emptyMap(),
    // --- Plan tracking ---
    val planFullAt: Int? = null,
    // --- Edit mode ---
    val editingId: Int? = null,
    /** False while edit-mode data is loading. */
    val isLoaded: Boolean = true,
    /** Id of the enquiry the form was opened from, or null for a normal entry. */
    val fromEnquiryId: Int? = null,
    // --- Derived ---
    val canAdd: Boolean = true,
    /** True while a save is in flight. */
    val isSaving: Boolean = false,
    /** Message of the most recent save failure, or null if no failure is pending. */
    val saveFailed: String? = null,
)
