/*
 * Runs a step-by-step admin sign-up (Type, Fees, Features, Account, then Done), keeping every form
 * value, error, step and flag in one SignUpAdminUiState that is replaced through copy on each
 * change. UI events arrive through interActor, whose next, skip and back choose the following step
 * from the current one. At Account, next calls signUp, which checks the form locally, runs a
 * member-match check once per name and mobile pair, and then creates the account. On success
 * saveSetup turns the wizard's choices into a FeatureConfig and upserts it, reaching Done whether
 * that save succeeds or fails; from Done the app is reset to the loading screen.
 */
package ui.startUp.signUpScreen

import androidx.lifecycle.viewModelScope

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType
import data.network.Status

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson

import org.jetbrains.compose.resources.getString

import repository.AdsConversions
import repository.MemberMatchRepository
import repository.NetworkRepository
import repository.StartUpRepository

import service.FirebaseAnalyticsService

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_admin_name_required
import lorriza.composeapp.generated.resources.misc_email_required
import lorriza.composeapp.generated.resources.misc_institute_name_required
import lorriza.composeapp.generated.resources.misc_mobile_required
import lorriza.composeapp.generated.resources.misc_password_required
import lorriza.composeapp.generated.resources.su_email_comma
import lorriza.composeapp.generated.resources.su_email_dots
import lorriza.composeapp.generated.resources.su_email_letters
import lorriza.composeapp.generated.resources.su_email_meant
import lorriza.composeapp.generated.resources.su_email_no_at
import lorriza.composeapp.generated.resources.su_email_no_ending
import lorriza.composeapp.generated.resources.su_email_phone
import lorriza.composeapp.generated.resources.su_email_space
import lorriza.composeapp.generated.resources.su_email_taken
import lorriza.composeapp.generated.resources.su_email_two_at

import utils.BaseViewModel
import utils.EmailCheck
import utils.SharePref
import utils.userError

// Admin (institute) sign-up: creates the account, saves the setup chosen along the way,
// then shows the Done step.
class SignUpAdminViewModel(
    private val startUpRepository: StartUpRepository,
    private val networkRepository: NetworkRepository,
    private val sharePref: SharePref,
    private val navigator: Navigator,
    private val analytics: FirebaseAnalyticsService,
    private val memberMatchRepository: MemberMatchRepository
) : BaseViewModel<SignUpAdminUiState>(SignUpAdminUiState()) {

    /**
     * Every step change goes through here, so each move is logged with the step's name before the
     * state switches.
     */
    private fun go(step: SignUpStep) {
        track("ui2_signup_step", step.name)
        _uiState.update { it.copy(step = step) }
    }

    // Turns a local email finding into words, adding the suggested address where there is one.
    private suspend fun emailMessage(problem: EmailCheck.Problem): String {
        // The event value is the problem's class name; simpleName can be null, in which case an
        // empty string is sent.
        track("ui2_signup_email_problem", problem::class.simpleName ?: "")
        suspend fun withGuess(base: String, meant: String): String =
            if (meant.isEmpty()) base else "$base " + getString(Res.string.su_email_meant, meant)
        // This when is returned as an expression with no else, so the compiler requires a branch
        // for every Problem case.
        return when (problem) {
            EmailCheck.Problem.Phone -> getString(Res.string.su_email_phone)
            EmailCheck.Problem.NoAt -> getString(Res.string.su_email_no_at)
            EmailCheck.Problem.TwoAts -> getString(Res.string.su_email_two_at)
            is EmailCheck.Problem.Space -> withGuess(getString(Res.string.su_email_space), problem.meant)
            is EmailCheck.Problem.Comma -> withGuess(getString(Res.string.su_email_comma), problem.meant)
            is EmailCheck.Problem.Dots -> withGuess(getString(Res.string.su_email_dots), problem.meant)
            EmailCheck.Problem.NoEnding -> getString(Res.string.su_email_no_ending)
            EmailCheck.Problem.Letters -> getString(Res.string.su_email_letters)
        }
    }

    private suspend fun signUp(state: SignUpAdminUiState) {
        // Computed up front for the branch below; it is only consulted once the email is known not
        // to be blank, because the blank check comes first.
        val emailProblem = EmailCheck.problem(state.email)
        // These all check the form locally, so a mistake shows as a message under the field
        // instead of coming back from the server, and we send nothing until the form is right.
        val problem: Pair<String, String>? = when {
            state.instituteName.isBlank() -> "name" to getString(Res.string.misc_institute_name_required)
            state.adminName.isBlank() -> "admin" to getString(Res.string.misc_admin_name_required)
            state.mobileNumber.isBlank() -> "mobile" to getString(Res.string.misc_mobile_required)
            state.email.isBlank() -> "email" to getString(Res.string.misc_email_required)
            emailProblem != null ->
                "email" to emailMessage(emailProblem)
            state.password.isBlank() -> "password" to getString(Res.string.misc_password_required)
            else -> null
        }
        // Only the flagged field's error is set; errors already on other fields stay until the
        // user edits those fields.
        if (problem != null) {
            _uiState.update {
                when (problem.first) {
                    "name" -> it.copy(instituteNameError = problem.second)
                    "admin" -> it.copy(adminNameError = problem.second)
                    "mobile" -> it.copy(mobileNumberError = problem.second)
                    "email" -> it.copy(emailError = problem.second)
                    else -> it.copy(passwordError = problem.second)
                }
            }
            // Returns before anything is launched, leaving isLoading as it was.
            return
        }
        // Before creating anything, check whether these details already belong to an institute,
        // and if so offer to sign in there instead. The check runs once per institute name and
        // mobile number; editing either runs it again.
        val checkKey = "${state.instituteName.trim()}|${state.mobileNumber.trim()}"
        // The key is built from trimmed values, so adding spaces to either field does not rerun
        // the check, while any real edit to the name or mobile number does.
        if (state.memberCheckedFor != checkKey) {
            // Setting isLoading makes the signUp guard and back on Account ignore presses while
            // the check is in flight.
            _uiState.update { it.copy(otherError = "", isLoading = true) }
            val match = memberMatchRepository.signUpCheck(state.instituteName.trim(),
                state.mobileNumber.trim())
            // The key is recorded whether or not a match was found, so after the prompt is
            // dismissed the next submit skips straight to account creation.
            _uiState.update { it.copy(memberCheckedFor = checkKey) }
            // With no match, isLoading stays true and the flow continues into account creation
            // below.
            if (match != null) {
                track("ui2_signup_member_match", match.kind)
                _uiState.update { it.copy(isLoading = false, memberMatch = match) }
                return // the prompt's buttons take the step from here
            }
        }
        track("ui2_signup_submit", "admin")
        // Clears the previous attempt's server errors before a new request.
        _uiState.update { it.copy(otherError = "", emailTaken = false) }
        // Every value is trimmed before sending, including the password, so leading and trailing
        // spaces are dropped from it.
        startUpRepository.signUpAdmin(
            instituteName = state.instituteName.trim(),
            name = state.adminName.trim(),
            mobileNumber = state.mobileNumber.trim(),
            email = state.email.trim(),
            password = state.password.trim(),
            instituteType = state.instituteType.dbValue
        ).collect { response ->
            when (response.status) {
                Status.LOADING -> _uiState.update { it.copy(isLoading = true) }

                Status.SUCCESS -> {
                    track("ui2_signup_done", "admin")
                    AdsConversions.signUp(analytics)
                    // isLoading stays true here; saveSetup clears it when it reaches Done. A
                    // missing instituteCode becomes an empty string.
                    saveSetup(response.data?.instituteCode ?: "")
                }

                Status.FAILURE -> {
                    track("ui2_signup_failed", "admin")
                    // Matches the server's exact message text; any other message goes through
                    // userError into otherError instead of a field.
                    when (response.message) {
                        "Account Already Exist" -> {
                            val msg = getString(Res.string.su_email_taken)
                            _uiState.update {
                                it.copy(isLoading = false, emailTaken = true, emailError = msg)
                            }
                        }
                        "Email format is not correct" -> {
                            // Reruns the local check for a more specific message, and falls back
                            // to the letters message when the local check finds nothing.
                            val msg = EmailCheck.problem(state.email)
                                ?.let { p -> emailMessage(p) }
                                ?: getString(Res.string.su_email_letters)
                            _uiState.update { it.copy(isLoading = false, emailError = msg) }
                        }
                        else -> {
                            val msg = userError(response.message)
                            _uiState.update { it.copy(isLoading = false, otherError = msg) }
                        }
                    }
                }
            }
        }
    }

    // Saves the choices made during sign-up as the institute's settings; fee types fall back
    // to the institute type's defaults when none were picked.
    private suspend fun saveSetup(instituteCode: String) {
        val state = uiState.value
        val f = state.features
        // Starts from the type's defaults, so settings not listed keep them. An empty fee
        // selection takes the type's default fee types. The month rule is kept only when
        // asksMonthRule is set and is null otherwise. A feature missing from the map counts as off
        // because of the == true comparison.
        val s = FeatureConfig.forType(state.instituteType).copy(
            enabledFeeTypes = state.feeTypes.ifEmpty { FeatureConfig.forType(state.instituteType).enabledFeeTypes },
            monthsFromFirst = if (state.asksMonthRule) state.monthsFromFirst else null,
            homeworkEnabled = f[SignUpFeature.Homework] == true,
            classworkEnabled = f[SignUpFeature.Classwork] == true,
            examsEnabled = f[SignUpFeature.Exams] == true,
            quizEnabled = f[SignUpFeature.Quiz] == true,
            subjectsEnabled = f[SignUpFeature.Subjects] == true,
            timetableEnabled = f[SignUpFeature.Timetable] == true,
            fitnessTestEnabled = f[SignUpFeature.FitnessTest] == true,
            chatEnabled = f[SignUpFeature.Chat] == true,
            leaveManagementEnabled = f[SignUpFeature.LeaveManagement] == true,
            awardsEnabled = f[SignUpFeature.Awards] == true,
            onlineTeachingEnabled = f[SignUpFeature.OnlineTeaching] == true,
            coursesEnabled = f[SignUpFeature.Courses] == true,
            photoGalleryEnabled = f[SignUpFeature.PhotoGallery] == true,
            instituteCalendarEnabled = f[SignUpFeature.InstituteCalendar] == true,
        )
        networkRepository.upsert(s).collect { response ->
            when (response.status) {
                // Nothing to do, because isLoading is still true from the sign-up flow.
                Status.LOADING -> {}

                Status.SUCCESS -> {
                    // Settings are cached locally only when the server returns them; Done is
                    // reached even when data is null.
                    response.data?.let { saved -> sharePref.userSettings = saved }
                    _uiState.update {
                        it.copy(step = SignUpStep.Done, isLoading = false, instituteCode = instituteCode)
                    }
                }

                Status.FAILURE -> {
                    track("ui2_signup_setup_failed", response.message ?: "")
                    // Never block the admin on a setup save — the institute exists either way.
                    _uiState.update {
                        it.copy(step = SignUpStep.Done, isLoading = false, instituteCode = instituteCode)
                    }
                }
            }
        }
    }

    /**
     * Every callback reads or writes the shared _uiState, so the UI only sends events and observes
     * state.
     */
    val interActor: SignUpAdminInterActor = object : SignUpAdminInterActor {
        override fun updateInstituteName(instituteName: String) {
            // Editing a field clears its own error. A changed name or mobile number also changes
            // the member-check key, so that check runs again.
            _uiState.update { it.copy(instituteName = instituteName, instituteNameError = "") }
        }

        override fun updateAdminName(adminName: String) {
            _uiState.update { it.copy(adminName = adminName, adminNameError = "") }
        }

        override fun updateMobileNumber(mobileNumber: String) {
            _uiState.update { it.copy(mobileNumber = mobileNumber, mobileNumberError = "") }
        }

        override fun updateEmail(email: String) {
            // Clearing emailTaken here removes the "already exists" state as soon as the address
            // is edited.
            _uiState.update { it.copy(email = email, emailError = "", emailTaken = false) }
        }

        override fun updatePassword(password: String) {
            _uiState.update { it.copy(password = password, passwordError = "") }
        }

        override fun selectInstituteType(type: InstituteType) {
            track("ui2_signup_institute_type", type.name)
            // Changing the type replaces both fee types and features with that type's defaults,
            // discarding earlier picks.
            _uiState.update {
                it.copy(instituteType = type,
                    feeTypes = FeatureConfig.forType(type).enabledFeeTypes,
                    features = SignUpFeature.defaultsFor(type))
            }
        }

        override fun toggleFeeType(type: FeeType) {
            _uiState.update {
                // Removes the fee type if it is present and adds it if it is absent, so one tap
                // flips it.
                it.copy(feeTypes = if (type in it.feeTypes) it.feeTypes - type else it.feeTypes + type)
            }
        }

        override fun setMonthsFromFirst(fromFirst: Boolean?) {
            _uiState.update { it.copy(monthsFromFirst = fromFirst) }
        }

        override fun toggleFeature(feature: SignUpFeature) {
            _uiState.update {
                // A feature missing from the map counts as off, so the first toggle turns it on.
                val on = !(it.features[feature] ?: false)
                val features = it.features.toMutableMap()
                features[feature] = on
                // Timetable depends on Subjects: turning Timetable on also turns Subjects on, and
                // turning Subjects off also turns Timetable off.
                if (feature == SignUpFeature.Timetable && on) features[SignUpFeature.Subjects] = true
                if (feature == SignUpFeature.Subjects && !on) features[SignUpFeature.Timetable] = false
                it.copy(features = features)
            }
        }

        override fun useMinimalFeatures(minimal: Boolean) {
            track("ui2_signup_features_preset", if (minimal) "minimal" else "recommended")
            _uiState.update {
                // Minimal sets only the keys already in the map to false; keys not present stay
                // absent and still count as off in saveSetup.
                val features = if (minimal) it.features.mapValues { false }
                else SignUpFeature.defaultsFor(it.instituteType)
                it.copy(features = features)
            }
        }

        override fun next() {
            when (uiState.value.step) {
                SignUpStep.Type -> go(SignUpStep.Fees)
                // Fees cannot be passed with no fee type selected; skip is the way past it,
                // because it restores the defaults.
                SignUpStep.Fees -> if (uiState.value.feeTypes.isNotEmpty()) go(SignUpStep.Features)
                SignUpStep.Features -> go(SignUpStep.Account)
                // Goes through the interActor's signUp, so its isLoading guard applies.
                SignUpStep.Account -> signUp()
                SignUpStep.Done -> openInstitute()
            }
        }

        override fun skip() {
            val type = uiState.value.instituteType
            when (uiState.value.step) {
                SignUpStep.Fees -> {
                    track("ui2_signup_skip", "fees")
                    _uiState.update {
                        // Skipping Fees also clears the month rule, not just the fee types.
                        it.copy(feeTypes = FeatureConfig.forType(type).enabledFeeTypes, monthsFromFirst = null)
                    }
                    go(SignUpStep.Features)
                }
                SignUpStep.Features -> {
                    track("ui2_signup_skip", "features")
                    _uiState.update { it.copy(features = SignUpFeature.defaultsFor(type)) }
                    go(SignUpStep.Account)
                }
                else -> next()
            }
        }

        override fun back() {
            when (uiState.value.step) {
                SignUpStep.Type -> navigator.navigate(NavigationCommand.Back)
                SignUpStep.Fees -> go(SignUpStep.Type)
                SignUpStep.Features -> go(SignUpStep.Fees)
                // Back is ignored while a request runs, so the Account step cannot be left
                // mid-submit.
                SignUpStep.Account -> if (!uiState.value.isLoading) go(SignUpStep.Features)
                SignUpStep.Done -> openInstitute() // finish or skip, both open the institute
            }
        }

        override fun signUp() {
            val state = uiState.value
            // Guards against double submission and passes a snapshot of the state to the suspend
            // function.
            if (state.isLoading) return
            // The qualified this calls the view model's suspend signUp; an unqualified call would
            // resolve to this override and call itself.
            viewModelScope.launch { this@SignUpAdminViewModel.signUp(state) }
        }

        override fun signInInstead() {
            navigator.navigate(NavigationCommand.To(AppScreens.AdminLoginScreen.route))
        }

        override fun openInstitute() {
            // The start destination is changed before the back stack is cleared, so the sign-up
            // screens cannot be returned to.
            navigator.updateStartDestination(AppScreens.LoadingScreen.route)
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
        }

        override fun navigateTo(route: String) {
            navigator.navigate(NavigationCommand.To(route))
        }

        // These three answer the prompt shown when the entered details already belong to an institute.
        override fun memberSignIn(asStaff: Boolean) {
            // Does nothing if the prompt has already been cleared.
            val match = uiState.value.memberMatch ?: return
            track("ui2_signup_member_signin", if (asStaff) "staff" else "student")
            _uiState.update { it.copy(memberMatch = null) }
            // Opens the staff or student login with the matched institute's code passed as the
            // prefillCode argument.
            navigator.navigate(NavigationCommand.To(
                if (asStaff) AppScreens.StaffLoginScreen.route else AppScreens.StudentLoginScreen.route,
                match.instituteCode.toNavigationJson("prefillCode")))
        }

        override fun memberOwnInstitute() {
            track("ui2_signup_member_own", uiState.value.memberMatch?.kind ?: "")
            _uiState.update { it.copy(memberMatch = null) }
            // memberCheckedFor already matches the current name and mobile number, so this signUp
            // skips the check and goes straight to account creation.
            signUp()
        }

        override fun memberDismiss() {
            track("ui2_signup_member_dismiss", uiState.value.memberMatch?.kind ?: "")
            // memberCheckedFor stays set, so the next submit creates the account without prompting
            // again unless the name or mobile number is edited.
            _uiState.update { it.copy(memberMatch = null) }
        }
    }
}
