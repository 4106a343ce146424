package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType
import data.network.dto.MemberMatchDto
import ui.startUp.adminLogin.AdminLoginInterActor
import ui.startUp.adminLogin.AdminLoginScreen
import ui.startUp.adminLogin.AdminLoginUiState
import ui.startUp.adminLogin.ForgotOutcome
import ui.startUp.adminLogin.ForgotSheetState
import ui.startUp.signUpScreen.SignUpAdminInterActor
import ui.startUp.signUpScreen.SignUpAdminScreen
import ui.startUp.signUpScreen.SignUpAdminUiState
import ui.startUp.signUpScreen.SignUpFeature
import ui.startUp.signUpScreen.SignUpStep
import ui.startUp.staffLogin.StaffLoginInterActor
import ui.startUp.staffLogin.StaffLoginScreen
import ui.startUp.staffLogin.StaffLoginUiState
import ui.studentApp.login.StudentLoginInterActor
import ui.studentApp.login.StudentLoginScreen
import ui.studentApp.login.StudentLoginUiState

// --- auth -----------------------------------------------------------------

/** Sign-in and sign-up screens in their main states. */
internal fun authScreenshots() {
    // Screens here are driven only by the state objects built below, so each image depends on the
    // state passed and not on any interactor behaviour.
    val admin = fakeInterActor<AdminLoginInterActor>()
    val staff = fakeInterActor<StaffLoginInterActor>()
    val student = fakeInterActor<StudentLoginInterActor>()
    val signUp = fakeInterActor<SignUpAdminInterActor>()
    // Admin sign-in — wrong details, no account, and the forgot-password sheet states.
    val typed = AdminLoginUiState(
        email = "owner@sunrise.example", password = "secret123",
    )
    // typed is the base for every admin image; each variant copies it and changes one field, so
    // the typed email and password stay the same across them.
    authScreenshotsBoth("AuthAdmin") { AdminLoginScreen(typed, admin) }
    authScreenshotsBoth("AuthAdminNoAccount") {
        AdminLoginScreen(typed.copy(emailError = "No institute uses this email.", noAccount = true), admin)
    }
    authScreenshotsBoth("AuthAdminWrongPassword") {
        AdminLoginScreen(typed.copy(passwordError = "Password incorrect"), admin)
    }
    authScreenshotsBoth("AuthAdminFailed") {
        AdminLoginScreen(typed.copy(otherError = "Couldn't reach Lorriza."), admin)
    }
    // Each forgot-sheet image copies this base and sets one outcome or the sending flag.
    val forgot = ForgotSheetState(email = "owner@sunrise.example")
    authScreenshotsBoth("AuthForgot") {
        AdminLoginScreen(typed.copy(forgot = forgot), admin)
    }
    authScreenshotsBoth("AuthForgotSent") {
        AdminLoginScreen(typed.copy(forgot = forgot.copy(outcome = ForgotOutcome.Sent)), admin)
    }
    authScreenshotsBoth("AuthForgotNoAccount") {
        AdminLoginScreen(typed.copy(forgot = forgot.copy(outcome = ForgotOutcome.NotRegistered)), admin)
    }
    authScreenshotsBoth("AuthForgotWait") {
        // waitMinutes is set only for the Wait outcome, which is the image that uses it.
        AdminLoginScreen(typed.copy(forgot = forgot.copy(outcome = ForgotOutcome.Wait, waitMinutes = 12)), admin)
    }
    authScreenshotsBoth("AuthForgotFailed") {
        AdminLoginScreen(typed.copy(forgot = forgot.copy(outcome = ForgotOutcome.Failed)), admin)
    }
    authScreenshotsBoth("AuthForgotSending") {
        AdminLoginScreen(typed.copy(forgot = forgot.copy(sending = true)), admin)
    }

    // Staff sign-in — typed code, resolved institute, and the bad-code message.
    val found = StaffLoginUiState(
        instituteCode = "SVC7K2", password = "4821",
        foundedInstitute = "Sunrise Tutorials", foundedInstitutePhone = "9000011111",
        foundedInstituteAddress = "Lake Road, Springfield",
    )
    // A partial three-letter code with no institute fields shows the screen before any institute
    // is resolved.
    authScreenshotsBoth("AuthStaffEmpty") { StaffLoginScreen(StaffLoginUiState(instituteCode = "SVC"), staff) }
    authScreenshotsBoth("AuthStaffFound") { StaffLoginScreen(found, staff) }
    authScreenshotsBoth("AuthStaffBadCode") {
        StaffLoginScreen(StaffLoginUiState(instituteCode = "SVC7X2", instituteCodeError = "Admin Not Found"), staff)
    }
    authScreenshotsBoth("AuthStaffSigningIn") {
        StaffLoginScreen(found.copy(isLoading = true), staff)
    }

    // Student sign-in — the same code-first flow.
    authScreenshotsBoth("AuthStudentEmpty") { StudentLoginScreen(StudentLoginUiState(), student) }
    authScreenshotsBoth("AuthStudentFinding") {
        StudentLoginScreen(StudentLoginUiState(instituteCode = "SVC7K2", lookingUp = true), student)
    }
    authScreenshotsBoth("AuthStudentFound") {
        StudentLoginScreen(
            StudentLoginUiState(
                instituteCode = "SVC7K2", password = "4821", passwordError = "Wrong password entered",
                foundedInstitute = "Sunrise Tutorials", foundedInstitutePhone = "9000011111",
                foundedInstituteAddress = "Lake Road, Springfield",
            ),
            student,
        )
    }
    // Institute sign-up — the five steps.
    val s = SignUpAdminUiState()
    // Step 1 — institute type.
    authScreenshotsBoth("SignUp1Type") {
        // Only instituteType is set; step keeps the SignUpAdminUiState default.
        SignUpAdminScreen(s.copy(instituteType = InstituteType.SPORTS_ACADEMY), signUp)
    }
    // Step 2 — fees.
    authScreenshotsBoth("SignUp2Fees") {
        SignUpAdminScreen(
            s.copy(step = SignUpStep.Fees, monthsFromFirst = true),
            signUp,
        )
    }
    // monthsFromFirst keeps its default here while the selected fees leave out a monthly one.
    authScreenshotsBoth("SignUp2FeesNoMonthly") {
        SignUpAdminScreen(
            s.copy(step = SignUpStep.Fees, feeTypes = setOf(FeeType.CourseWise, FeeType.OneTime)),
            signUp,
        )
    }
    // Step 3 — features, rendered taller than the default height.
    authScreenshotsBoth("SignUp3Features", 1600) {
        SignUpAdminScreen(s.copy(step = SignUpStep.Features), signUp)
    }
    // mapValues keeps every key of the default features, so the same rows appear, all off.
    authScreenshotsBoth("SignUp3FeaturesMinimal") {
        // Every feature toggled off.
        SignUpAdminScreen(
            s.copy(step = SignUpStep.Features, features = s.features.mapValues { false }),
            signUp,
        )
    }
    // Step 4 — account, with the email already registered.
    authScreenshotsBoth("SignUp4Account") {
        SignUpAdminScreen(
            s.copy(
                step = SignUpStep.Account, instituteName = "Sunrise Tutorials",
                adminName = "Arjun Desai", mobileNumber = "9000011111", email = "owner@sunrise.example",
                otherError = "This email already has a Lorriza account. Sign in instead, " +
                    "or use another email — your answers are kept.",
                emailTaken = true,
            ),
            signUp,
        )
    }
    // Step 4 — the member lookup outcomes by role.
    val acct = s.copy(
        step = SignUpStep.Account, instituteName = "SVC7K2",
        adminName = "Neha Joshi", mobileNumber = "9000011111", email = "neha@mail.example",
        password = "x",
    )
    // The member images copy this match and vary only the kind.
    val m = MemberMatchDto(match = true, instituteName = "Sunrise Tutorials", instituteCode = "SVC7K2")
    authScreenshotsBoth("SignUp4MemberStaff") {
        SignUpAdminScreen(acct.copy(memberMatch = m.copy(kind = "staff")), signUp)
    }
    authScreenshotsBoth("SignUp4MemberStudent") {
        SignUpAdminScreen(acct.copy(memberMatch = m.copy(kind = "student")), signUp)
    }
    authScreenshotsBoth("SignUp4MemberCode") {
        SignUpAdminScreen(acct.copy(memberMatch = m.copy(kind = "code")), signUp)
    }
    // The same matches with a masked value.
    val masked = m.copy(instituteCode = "", maskedCode = "SV****")
    // The masked images copy masked, so they share its institute code and masked code and
    // differ only by kind.
    authScreenshotsBoth("SignUp4MemberStaffMasked") {
        SignUpAdminScreen(acct.copy(memberMatch = masked.copy(kind = "staff")), signUp)
    }
    authScreenshotsBoth("SignUp4MemberBothMasked") {
        SignUpAdminScreen(acct.copy(memberMatch = masked.copy(kind = "both")), signUp)
    }
    // Step 5 — done, with the join code.
    authScreenshotsBoth("SignUp5Done") {
        // Features come from the coaching defaults instead of s.features, so this image shows
        // those defaults.
        SignUpAdminScreen(
            s.copy(
                step = SignUpStep.Done, features = SignUpFeature.defaultsFor(InstituteType.COACHING),
                instituteName = "Sunrise Tutorials", instituteCode = "SVC7K2",
            ),
            signUp,
        )
    }
}

/** Light + dark for each auth state. */
private fun authScreenshotsBoth(
    name: String,
    heightDp: Int = 820,
    content: @Composable () -> Unit,
) {
    // Each state is drawn twice into the same "auth" group, the dark copy named with a "Dark"
    // suffix, so no base name may end in "Dark" or it would share a file name with another state's
    // dark image.
    renderToFile(name, "auth", heightDp = heightDp, content = content)
    // The same content lambda is reused, so the light and dark images differ only by the dark
    // flag.
    renderToFile("${name}Dark", "auth", darkTheme = true, heightDp = heightDp, content = content)
}
