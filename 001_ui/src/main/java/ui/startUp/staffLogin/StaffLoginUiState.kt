/*
 * Holds the staff login screen's immutable state: the entered code and password with their error
 * texts, the found institute's details, loading and lookup flags, and the staff member with
 * permissions and branches.
 */
package ui.startUp.staffLogin

import data.domain.model.PermissionHolder
import data.domain.model.Staff
import ui.startUp.common.InstituteBranch

/**
 * Every field has a default, so a no-argument construction gives the starting state and copy can
 * change single fields.
 */
data class StaffLoginUiState(
    val instituteCode: String = "",
    val instituteCodeError: String = "",
    val password: String = "",
    val passwordError: String = "",
    val foundedInstitute: String = "",
    val foundedInstituteError: String = "",
    val foundedInstitutePhone: String = "",
    val foundedInstituteAddress: String = "",
    val foundedInstituteImage: String = "",
    val networkError: String = "",
    val isLoading: Boolean = false,
    val lookingUp: Boolean = false,
    val codeShake: Int = 0,
    val staff: Staff? = null,
    val staffPermission: PermissionHolder = PermissionHolder(),
    val branches: List<InstituteBranch> = emptyList()
)
