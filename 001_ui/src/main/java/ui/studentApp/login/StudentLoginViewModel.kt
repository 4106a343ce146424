/*
 * Runs the student login screen: one UI state object, updated through an interactor, drives the
 * form, the institute lookup and the login call. A collector started in init watches the institute
 * code and queries the repository once it is exactly six characters long, writing the institute
 * details or an error into the state. When code presets exist, init either fills in the single
 * code or builds a branch list. Login checks the trimmed fields, then performLogin authenticates,
 * saves a profile that merges the login result with the looked-up institute details, and resets
 * navigation to the loading screen.
 */
package ui.studentApp.login

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.StudentAuthRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_institute_code_required
import lorriza.composeapp.generated.resources.student_app_invalid_institute_code
import lorriza.composeapp.generated.resources.student_app_password_required
import lorriza.composeapp.generated.resources.student_app_wrong_password
import ui.startUp.common.InstituteBranch
import ui.startUp.common.presetInstituteCodes
import utils.BaseViewModel
import utils.SharePref
import utils.StudentProfile
import utils.userError

class StudentLoginViewModel(
    private val studentRepository: StudentAuthRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StudentLoginUiState>(StudentLoginUiState()) {

    /**
     * Declared above init so it is already set when init calls updateInstituteCode for a single
     * preset, because Kotlin runs property initialisers and init blocks in source order.
     */
    val interActor: StudentLoginInterActor = object : StudentLoginInterActor {
        // Input longer than six characters is dropped and the previous code is kept. Any length
        // under six clears the found institute and its error, so a stale lookup never shows
        // beside a partial code.
        override fun updateInstituteCode(instituteCode: String) = _uiState.update {
            // Example: with "ABC123" set and an institute found, input "ABC1234" keeps the code
            // and the institute and clears only instituteCodeError, while "ABC12" replaces the
            // code and empties the institute name and error.
            it.copy(
                instituteCode = if (instituteCode.length <= 6) instituteCode else it.instituteCode,
                instituteCodeError = "",
                foundedInstitute = if (instituteCode.length < 6) "" else it.foundedInstitute,
                foundedInstituteError = if (instituteCode.length < 6) "" else it.foundedInstituteError,
            )
        }

        // The password error is cleared on every edit, so it disappears as soon as the user types.
        override fun updatePassword(password: String) = _uiState.update { it.copy(password = password, passwordError = "") }

        override fun login() {
            // While a login is in flight, further calls do nothing.
            if (uiState.value.isLoading) return
            val s = uiState.value
            when {
                // The institute code is checked first, so if both fields are blank only its error
                // is set; getString suspends, hence the coroutine.
                s.instituteCode.trim().isEmpty() ->
                    viewModelScope.launch {
                        _uiState.update { it.copy(instituteCodeError = getString(Res.string.student_app_institute_code_required)) }
                    }
                s.password.trim().isEmpty() ->
                    viewModelScope.launch {
                        _uiState.update { it.copy(passwordError = getString(Res.string.student_app_password_required)) }
                    }
                else -> performLogin(s.instituteCode.trim(), s.password.trim())
            }
        }

        override fun onBackPressed() = navigator.navigate(NavigationCommand.Back)

        override fun navigateTo(route: String) = navigator.navigate(NavigationCommand.To(route))
    }

    init {
        viewModelScope.launch {
            // The stream comes from uiState, which this same collector updates, so
            // distinctUntilChanged lets only a changed code start a lookup; without it, every
            // lookingUp or result update would start a new query.
            uiState
                .map { it.instituteCode }
                .distinctUntilChanged()
                .flatMapLatest { instituteCode ->
                    if (instituteCode.length == 6) {
                        _uiState.update { it.copy(lookingUp = true) }
                        studentRepository.adminByInstituteCode(instituteCode)
                    } else {
                        _uiState.update { it.copy(lookingUp = false) }
                        // An empty flow emits nothing, so a code shorter than six leaves the
                        // collector idle and only lookingUp is reset.
                        flowOf()
                    }
                }.collect { res ->
                    when (res.status) {
                        // A success that carries no data leaves the state unchanged.
                        Status.SUCCESS -> res.data?.let { data ->
                            _uiState.update {
                                it.copy(
                                    foundedInstitute = data.name,
                                    foundedInstitutePhone = data.phone ?: "",
                                    foundedInstituteAddress = data.address ?: "",
                                    foundedInstituteImage = data.image ?: "",
                                    foundedInstituteError = "",
                                    lookingUp = false,
                                )
                            }
                        }
                        // Only the institute name is cleared here, so phone, address and image
                        // keep any values from an earlier success; incrementing codeShake gives
                        // each failure a new value even when the message repeats.
                        Status.FAILURE ->
                            _uiState.update {
                                it.copy(
                                    foundedInstitute = "",
                                    foundedInstituteError = res.message ?: "",
                                    lookingUp = false,
                                    codeShake = it.codeShake + 1,
                                )
                            }
                        // lookingUp was already set when the lookup began, so loading events need
                        // no update.
                        Status.LOADING -> {}
                    }
                }
        }

        // Preset institute codes. Single code: set it, which triggers the lookup above. Multiple:
        // list the codes first, then fill in each institute's details in the background.
        val presets = presetInstituteCodes()
        // A single preset only triggers a lookup if it is exactly six characters long, the same
        // rule as typed input.
        if (presets.size == 1) {
            interActor.updateInstituteCode(presets.first())
        } else if (presets.size > 1) {
            // Entries holding only the codes are shown right away, before any details arrive.
            _uiState.update { it.copy(branches = presets.map { code -> InstituteBranch(code) }) }
            viewModelScope.launch {
                // Codes are looked up one after another; each waits for the first non-loading
                // result. A result without data leaves that branch with empty name, address and
                // image, and the list is replaced only once every code has been looked up.
                val detailed = presets.map { code ->
                    val d = studentRepository.adminByInstituteCode(code).first { it.status != Status.LOADING }.data
                    InstituteBranch(code = code, name = d?.name ?: "", address = d?.address ?: "", image = d?.image ?: "")
                }
                _uiState.update { it.copy(branches = detailed) }
            }
        }
    }

    private fun performLogin(instituteCode: String, password: String) {
        viewModelScope.launch {
            // Any previous general error is cleared when a new attempt starts.
            _uiState.update { it.copy(networkError = "", isLoading = true) }

            studentRepository.studentLogin(instituteCode, password).collect { res ->
                when (res.status) {
                    Status.SUCCESS -> res.data?.let { data ->
                        val s = uiState.value
                        studentRepository.switchProfile(
                            StudentProfile(
                                studentId = data.studentId,
                                name = data.name,
                                mobile = data.mobile,
                                pic = data.pic,
                                instituteCode = instituteCode,
                                instituteName = s.foundedInstitute,
                                instituteImage = s.foundedInstituteImage.ifEmpty { null },
                                institutePhone = s.foundedInstitutePhone.ifEmpty { null },
                                instituteAddress = s.foundedInstituteAddress.ifEmpty { null },
                                adminId = data.adminId,
                                password = password,
                            ),
                        )
                        _uiState.update { it.copy(isLoading = false) }
                        // Restart from the loading screen and clear the whole stack so back can't
                        // return to the login screen.
                        navigator.updateStartDestination(AppScreens.LoadingScreen.route)
                        navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
                    }
                    // Known server messages map to field errors (a wrong institute code also shakes
                    // its field); anything else becomes a general error.
                    Status.FAILURE -> {
                        _uiState.update { it.copy(isLoading = false) }
                        // Messages are matched as exact strings, so any other wording falls
                        // through to the general error.
                        when (res.message) {
                            "Student Not Found" ->
                                _uiState.update { it.copy(passwordError = getString(Res.string.student_app_wrong_password)) }
                            "Admin Not Found" ->
                                _uiState.update {
                                    it.copy(
                                        instituteCodeError = getString(Res.string.student_app_invalid_institute_code),
                                        codeShake = it.codeShake + 1,
                                    )
                                }
                            else ->
                                _uiState.update { it.copy(networkError = userError(res.message)) }
                        }
                    }
                    // A loading result from the repository keeps the spinner state true.
                    Status.LOADING -> _uiState.update { it.copy(isLoading = true) }
                }
            }
        }
    }
}
