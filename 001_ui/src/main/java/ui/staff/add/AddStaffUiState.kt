package ui.staff.add

import data.domain.model.CustomFieldDef
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import utils.newLocalDate

/**
 * UI-state for the Add-Staff dialog.
 */
data class AddStaffUiState(
    // ── Step 1 — basics ──────────────────────────────────────────────────────
    val name        : String                      = "",
    val phone       : String                      = "",
    val sameWhatsApp: Boolean                     = true,   // WhatsApp toggle: same as phone
    val whatsApp    : String                      = "",
    val gender      : Gender                      = Gender.Male,
    val role        : String                      = "",
    val joined      : LocalDate                   = newLocalDate(),
    val salaryType  : SalaryType                  = SalaryType.Monthly,
    val salary      : String                      = "",
    val pin         : String                      = "",
    val pic         : String                      = "",

    // uploading flag for the portrait affordance
    val uploadingPhoto: Boolean = false,

    // ── Optional fields ──────────────────────────────────────────────────────
    val showMore    : Boolean = false,
    val qualification: String = "",
    val address     : String  = "",
    val pickingDate : Boolean = false,   // date picker shown

    // ── Validation flags ─────────────────────────────────────────────────────
    val nameError    : Boolean = false,
    val phoneError    : Boolean = false,
    val whatsAppError: Boolean = false,
    val roleError    : Boolean = false,
    val pinError      : Boolean = false,
    val salaryTooHigh: Boolean = false,

    // ── Paid leave ───────────────────────────────────────────────────────────
    val paidLeaveShown  : Boolean = false,
    val paidLeaveDays   : String  = "",
    val paidLeavePer    : String  = "MONTH",

    // ── School leave ─────────────────────────────────────────────────────────
    val schoolPaidLeaveDays: Double = 0.0,
    val schoolPaidLeavePer : String = "MONTH",

    // ── Fix tap ─────────────────────────────────────────────────────────────
    val fixCount: Int = 0,

    // ── Duplicate-phone check ────────────────────────────────────────────────
    val samePhoneStaff  : String? = null,
    val samePhoneStudent: String? = null,

    // ── Custom fields (staff) ─────────────────────────────────────────────────
    val customFieldDefs  : List<CustomFieldDef>                     = emptyList(),
    val customFieldValues: Map<String, JsonElement>                = emptyMap(),
    val customFieldErrors: Map<String, String>                    = emptyMap(),

    // ── School member ─────────────────────────────────────────────────────────
    val isSchool: Boolean = false,

    // ── Edit support ──────────────────────────────────────────────────────────
    val editingId: Int? = null,        // non-null = existing staff being edited
    val leftOn: LocalDate? = null,

    // ── Loading / save state ─────────────────────────────────────────────────
    val isLoaded  : Boolean = true,
    val canAdd    : Boolean = true,
    val isSaving  : Boolean = false,
    val saveFailed: String? = null,   // non-null = save error to display
)
