/*
 * Holds one immutable snapshot of login state: the entered code and password with their errors,
 * the found institute's details and error, a network error, two loading flags, the Int codeShake
 * and a list of branches.
 */
package ui.studentApp.login

import ui.startUp.common.InstituteBranch

/**
 * Every field has a default, so a bare StudentLoginUiState() is a valid starting state, and
 * because all fields are val, any change produces a new instance through copy().
 */
data class StudentLoginUiState(
    val instituteCode: String = "",
    val instituteCodeError: String = "",
    val password: String = "",
    val passwordError: String = "",
    val foundedInstitute: String = "",
    val foundedInstitutePhone: String = "",
    val foundedInstituteAddress: String = "",
    val foundedInstituteImage: String = "",
    val foundedInstituteError: String = "",
    val networkError: String = "",
    val isLoading: Boolean = false,
    val lookingUp: Boolean = false,
    val codeShake: Int = 0,
    val branches: List<InstituteBranch> = emptyList(),
)
