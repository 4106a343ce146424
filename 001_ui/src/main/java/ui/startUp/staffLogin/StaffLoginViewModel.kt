/*
 * Runs the staff sign-in screen: it keeps a StaffLoginUiState in the flow that BaseViewModel
 * provides, changes it only through the interActor callbacks and through collectors of repository
 * flows, and sends navigation commands through Navigator. A collector started in init watches the
 * institute code and looks up the institute once the code has six characters. Each new code
 * cancels the lookup that is still running. login checks the fields, then collects the staff login
 * flow: LOADING becomes a busy flag, failures become field or network errors, and success switches
 * the profile and jumps to the loading screen. Preset institute codes either fill in the single
 * code or build a branch list.
 */
package ui.startUp.staffLogin

import androidx.lifecycle.viewModelScope
import data.domain.model.PermissionHolder
import data.network.Status
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.StartUpRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_bad_code
import lorriza.composeapp.generated.resources.misc_institute_code_required
import lorriza.composeapp.generated.resources.misc_password_incorrect
import lorriza.composeapp.generated.resources.misc_password_required
import ui.startUp.common.InstituteBranch
import ui.startUp.common.presetInstituteCodes
import utils.BaseViewModel
import utils.User
import utils.userError

class StaffLoginViewModel(
    private val startUpRepository: StartUpRepository,
    private val navigator: Navigator,
) : BaseViewModel<StaffLoginUiState>(
    initialState = StaffLoginUiState()
) {

    /**
     * The UI changes state only through these callbacks, and each one edits _uiState with update,
     * which applies one copy per change.
     */
    val interActor = object : StaffLoginInterActor {
        // Codes longer than 6 characters are rejected and the previous value is kept. Any length
        // under 6 clears the found institute, its error and the lookup flag, so details for an
        // earlier code never stay on screen. At exactly 6, the lookup collector in init fills
        // those fields.
        override fun updateInstituteCode(instituteCode: String) {
            // instituteCodeError is cleared even when an over-long input is rejected. For example,
            // with "ABC123" on screen, typing "ABC1234" keeps "ABC123" and the found institute,
            // but the error disappears.
            _uiState.update {
                it.copy(
                    instituteCode = if (instituteCode.length <= 6) instituteCode else it.instituteCode,
                    instituteCodeError = "",
                    foundedInstitute = if (instituteCode.length < 6) "" else it.foundedInstitute,
                    foundedInstituteError = if (instituteCode.length < 6) "" else it.foundedInstituteError,
                    lookingUp = if (instituteCode.length < 6) false else it.lookingUp
                )
            }
        }

        override fun updatePassword(password: String) {
            // Clearing passwordError on every edit removes a stale "required" or "incorrect"
            // message as soon as the user types.
            _uiState.update {
                it.copy(
                    password = password,
                    passwordError = ""
                )
            }
        }

        override fun login() {
            // isLoading becomes true when the login flow emits LOADING and false on FAILURE. After
            // SUCCESS it stays true while the screen navigates away, so presses are ignored during
            // that time.
            if (uiState.value.isLoading) return

            // Only one validation error is shown per press, and the code field is checked first.
            // Whitespace-only input counts as empty. getString suspends, so the message is set
            // from a coroutine.
            if (uiState.value.instituteCode.trim().isEmpty()) {
                viewModelScope.launch {
                    val msg = getString(Res.string.misc_institute_code_required)
                    _uiState.update { it.copy(instituteCodeError = msg) }
                }
            } else if (uiState.value.password.trim().isEmpty()) {
                viewModelScope.launch {
                    val msg = getString(Res.string.misc_password_required)
                    _uiState.update { it.copy(passwordError = msg) }
                }
            } else {
                track("ui2_login_submit", "staff")
                analyticsService.logEvent(
                    "staff_login_attempt",
                    mapOf(
                        "method" to "institute_code",
                        "institute_code_length" to uiState.value.instituteCode.length
                    )
                )
                // Clearing the old network error first means a new attempt never shows the message
                // from an earlier failure.
                _uiState.update { it.copy(networkError = "") }
                viewModelScope.launch {
                    // The code and password are trimmed and read from the state at the moment the
                    // request starts.
                    startUpRepository.staffLogin(
                        uiState.value.instituteCode.trim(),
                        uiState.value.password.trim()
                    ).collect { result ->
                        when (result.status) {
                            Status.FAILURE -> {
                                track("ui2_login_failed", "staff")
                                analyticsService.logEvent(
                                    "login",
                                    mapOf(
                                        "method" to "institute_code",
                                        "user_type" to "staff",
                                        "success" to false,
                                        "error_message" to (result.message
                                            ?: "Unknown error")
                                    )
                                )
                                // The busy flag is reset before the message is chosen, so the
                                // button works again whichever error branch runs.
                                _uiState.update { it.copy(isLoading = false) }
                                // The repository's message text decides where the error shows.
                                // "Admin Not Found" goes to the code field with the trimmed code
                                // inserted. "Teacher Not Found" goes to the password field. Any
                                // other message goes through userError into networkError.
                                when (result.message) {
                                    "Admin Not Found" -> {
                                        val msg = getString(
                                            Res.string.auth_bad_code,
                                            uiState.value.instituteCode.trim()
                                        )
                                        _uiState.update {
                                            // codeShake is a counter rather than a boolean, so
                                            // every failure produces a new value, such as 2
                                            // becoming 3, that the UI can react to.
                                            it.copy(
                                                instituteCodeError = msg,
                                                codeShake = it.codeShake + 1
                                            )
                                        }
                                    }

                                    "Teacher Not Found" -> {
                                        val msg = getString(Res.string.misc_password_incorrect)
                                        _uiState.update { it.copy(passwordError = msg) }
                                    }

                                    else -> {
                                        val msg = userError(result.message)
                                        _uiState.update { it.copy(networkError = msg) }
                                    }
                                }
                            }

                            Status.LOADING ->
                                _uiState.update { it.copy(isLoading = true) }


                            Status.SUCCESS -> {
                                track("ui2_login_done", "staff")
                                analyticsService.logEvent(
                                    "login",
                                    mapOf(
                                        "method" to "institute_code",
                                        "user_type" to "staff",
                                        "success" to true
                                    )
                                )
                                // data is split into an admin and staff pair. If data is null, no
                                // profile is switched, but navigation still happens.
                                result.data?.let { (admin, staff) ->
                                    startUpRepository.switchProfile(
                                        User.StaffUser(admin, staff, PermissionHolder())
                                    )
                                }
                                // The start destination is changed before navigating, and
                                // ToAndClearAll drops the login screens, so pressing back does not
                                // return here.
                                navigator.updateStartDestination(AppScreens.LoadingScreen.route)
                                navigator.navigate(
                                    NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route)
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun backPress() {
            navigator.navigate(
                NavigationCommand.Back
            )
        }

        override fun navigateTo(route: String) {
            navigator.navigate(NavigationCommand.To(route))
        }
    }

    init {
        analyticsService.setCurrentScreen("staff_login_screen")
        analyticsService.logEvent(
            "screen_view",
            mapOf(
                "screen_name" to "staff_login_screen",
                "user_type" to "staff"
            )
        )

        // Looks up the institute as soon as a complete 6-character code is entered
        viewModelScope.launch {
            // distinctUntilChanged makes the collector react only when the code itself changes.
            // Without it, the lookingUp update below, or any other state edit, would start the
            // lookup again. transformLatest cancels a running lookup when the code changes, and a
            // code that is not six characters emits nothing, which only cancels.
            uiState.map { it.instituteCode }.distinctUntilChanged().transformLatest {
                emitAll(
                    if (it.length == 6) {
                        // lookingUp is cleared by the FAILURE and SUCCESS branches, or by
                        // updateInstituteCode when the code drops below six characters.
                        _uiState.update { state -> state.copy(lookingUp = true) }
                        startUpRepository.adminByInstituteCode(it)
                    } else {
                        flowOf()
                    }
                )
            }.collect { data ->
                when (data.status) {
                    Status.FAILURE -> {
                        track("ui2_login_institute_failed", "staff")
                        analyticsService.logEvent(
                            "institute_code_not_found",
                            mapOf("error_message" to (data.message
                                ?: "Unknown error"))
                        )
                        // A failed lookup clears the institute name, stores the message (empty if
                        // null) and bumps the shake counter.
                        _uiState.update {
                            it.copy(
                                foundedInstitute = "",
                                foundedInstituteError = data.message ?: "",
                                lookingUp = false,
                                codeShake = it.codeShake + 1
                            )
                        }
                    }

                    // LOADING needs no handling because lookingUp was already set before the
                    // lookup started.
                    Status.LOADING -> Unit

                    Status.SUCCESS -> {
                        track("ui2_login_institute_found", "staff")
                        analyticsService.logEvent(
                            "institute_code_found",
                            mapOf("institute_name" to (data.data?.name ?: "unknown"))
                        )
                        // Missing details become empty strings, so the UI never receives nulls.
                        _uiState.update {
                            it.copy(
                                foundedInstitute = data.data?.name ?: "",
                                foundedInstituteError = "",
                                foundedInstitutePhone = data.data?.phone ?: "",
                                foundedInstituteAddress = data.data?.address ?: "",
                                foundedInstituteImage = data.data?.image ?: "",
                                lookingUp = false
                            )
                        }
                    }
                }
            }
        }
        val presetCodes = presetInstituteCodes()
        // With no preset codes nothing happens. With one, such as ["ABC123"], the code is entered
        // as if typed, and a six-character code starts the lookup collector; a longer one is
        // rejected by updateInstituteCode. With two or more, a branch list is built.
        when (presetCodes.size) {
            1 -> interActor.updateInstituteCode(presetCodes.first())
            in 2..Int.MAX_VALUE -> {
                // Show the bare codes first, then fill in each institute's details
                _uiState.update { it.copy(branches = presetCodes.map { code -> InstituteBranch(code = code) }) }
                viewModelScope.launch {
                    // Lookups run one after another in preset order, and each waits for the first
                    // emission that is not LOADING. A code whose emission has no data keeps an
                    // empty name, address and image.
                    val enriched = presetCodes.map { code ->
                        val info = startUpRepository.adminByInstituteCode(code)
                            .first { d -> d.status != Status.LOADING }.data
                        InstituteBranch(
                            code = code,
                            name = info?.name ?: "",
                            address = info?.address ?: "",
                            image = info?.image ?: "",
                        )
                    }
                    // The whole list is replaced in one update, so details appear only after every
                    // code has been looked up.
                    _uiState.update { it.copy(branches = enriched) }
                }
            }
        }
    }

}
