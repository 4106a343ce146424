package ui.adminProfile

import data.domain.model.Admin

/**
 * savedAdmin defaults to admin, so a new state has changed false. phoneBad counts only digits:
 * "(555) 123-4567" has 10 and passes, "123-45" has 5 and fails, and a blank number passes.
 */
data class EditAdminProfileUiState(
    val admin: Admin,
    /** The admin as last loaded/saved -- diffing against this shows whether anything changed. */
    val savedAdmin: Admin = admin,
    /** The picture upload currently in flight. */
    val uploading: ProfilePicture? = null,
    /** The last picture upload that failed. */
    val uploadFailed: ProfilePicture? = null,
    val uploadError: String? = null,
    val signPickerDialog: Boolean = false,
    /** The profile fields are being saved. */
    val isSaving: Boolean = false,
    val saveError: String? = null,
    /** Whether the field problems are shown. */
    val showProblems: Boolean = false,
    /** Ask before discarding unsaved changes. */
    val askLeave: Boolean = false
) {
    /** The edited admin differs from the saved one. */
    val changed: Boolean get() = admin != savedAdmin

    /** The institute name is required. */
    val nameMissing: Boolean get() = admin.instituteName.isNullOrBlank()

    /** A phone number, if typed, must be 10-13 digits. */
    val phoneBad: Boolean
        get() = !admin.phoneNumber.isNullOrBlank() &&
                (admin.phoneNumber ?: "").count { it.isDigit() } !in 10..13
}
