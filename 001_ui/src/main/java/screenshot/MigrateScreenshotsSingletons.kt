package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.BankInfo
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import ui.adminProfile.EditAdminProfileInterActor
import ui.adminProfile.EditAdminProfileScreen
import ui.adminProfile.EditAdminProfileUiState
import ui.adminProfile.ProfilePicture
import ui.batch.BatchFormInterActor
import ui.batch.BatchFormScreen
import ui.batch.BatchFormUiState
import ui.batch.BatchPart
import ui.batch.PartProblem
import ui.enrol.AddManyInterActor
import ui.enrol.AddManyScreen
import ui.enrol.AddManyUiState
import ui.enrol.JoinBatchInterActor
import ui.enrol.JoinBatchScreen
import ui.enrol.JoinBatchUiState
import ui.enrol.ManyResult
import ui.enrol.MoveInterActor
import ui.enrol.MoveResult
import ui.enrol.MoveScreen
import ui.enrol.MoveUiState
import ui.fee.feeList.FeeCategoryListInterActor
import ui.fee.feeList.FeeCategoryListScreen
import ui.fee.feeList.FeeCategoryListUiState
import ui.settings.feePayments.FeePaymentsInterActor
import ui.settings.feePayments.FeePaymentsScreen
import ui.settings.feePayments.FeePaymentsUiState
import ui.settings.feePayments.PayPage
import ui.settings.feePayments.RazorpayForm
import ui.staff.add.AddStaffInterActor
import ui.staff.add.AddStaffScreen
import ui.staff.add.AddStaffUiState
import ui.student.StudentsInterActor
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.student.add.AddStudentInterActor
import ui.student.add.AddStudentScreen
import ui.student.add.AddStudentUiState
import ui.student.profile.FeePictureTab
import ui.student.profile.FeeStoryRules
import ui.student.profile.LeftFeeActions
import ui.student.profile.ProfileTab
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen

/**
 * Composable screenshot bodies for the migrated screens, grouped per screen.
 * Each one renders a screen with a fixed state and a fake interactor.
 */

object MigrateScreenshotsStudentProfile {
    internal val studentProfileFeePicture: @Composable () -> Unit = {
        val ui = issuesState()
        StudentProfileScreen(uiState = ui, interActor = fakeInterActor(StudentProfileInterActor::class.java))
    }
    /**
     * Renders the tab on its own. Stories come only from batches named "Summer camp", with the
     * state's receipt lines, and use the same today as the state so the dates match the full-screen frame.
     * The leftover-fee callbacks do nothing.
     */
    internal val feePictureTab: @Composable () -> Unit = {
        val st = issuesState()
        val feeList = st.batchList.filter { it.batchName == "Summer camp" }
        val stories = FeeStoryRules.stories(batches = feeList, payments = st.receipts.flatMap { it.feePayments },
            today = st.today)
        FeePictureTab(stories = stories, firstName = "Rohan", today = st.today,
            leftFees = LeftFeeActions(true, emptySet(), { _, _, _ -> }, {}))
    }
}

object MigrateScreenshotsStudents {
    internal val studentsScreen: @Composable () -> Unit = {
        val edgeNoSub = edgeStudentsState()
        StudentsScreen(uiState = edgeNoSub, interActor = fakeInterActor(StudentsInterActor::class.java))
    }
    // the roster above, shown inside the students frame
    internal val studentsFrame: @Composable () -> Unit = {
        studentsFrame(studentsScreen)
    }
    /**
     * Same roster as studentsScreen, with only isLoading switched on.
     */
    internal val studentsScreenFlagged: @Composable () -> Unit = {
        val edgeKids = edgeStudentsState().copy(isLoading = true)
        StudentsScreen(uiState = edgeKids, interActor = fakeInterActor(StudentsInterActor::class.java))
    }
    internal val studentsFrameFlagged: @Composable () -> Unit = {
        studentsFrame(studentsScreenFlagged)
    }
}

object MigrateScreenshotsAddStudent {
    /**
     * Only the PIN is set; every other field keeps its default.
     */
    internal val addStudentPartial: @Composable () -> Unit = {
        val ui = AddStudentUiState(pin = "4821")
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    internal val addStudentFull: @Composable () -> Unit = {
        val ui = fullStudent()
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * The error flags and their count are set directly on a one-letter name, a six-digit phone and
     * a two-digit PIN, so this frame shows the form's problems with minimal input.
     */
    internal val addStudentRohan: @Composable () -> Unit = {
        val ui = AddStudentUiState(
            name = "R",
            phone = "987654",
            pin = "48",
            nameError = true,
            phoneError = true,
            pinError = true,
            fixCount = 3,
        )
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * The parent phone comes with a matched sibling name, so the sibling hint is shown.
     */
    internal val addStudentDiya: @Composable () -> Unit = {
        val ui = AddStudentUiState(
            name = "Diya Patel",
            phone = "9800000001",
            samePhoneAs = "Aarav Patel",
            gender = Gender.Female,
            pin = "5531",
        )
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * Full student with school and roll number blanked and the class forced to 7, so empty
     * fields show inside an otherwise filled form.
     */
    internal val addStudentFullEdited: @Composable () -> Unit = {
        val ui = fullStudent().copy(school = "", roll = "", standard = "7")
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * A save error is shown over a filled form in class 3.
     */
    internal val addStudentMehul: @Composable () -> Unit = {
        val ui = AddStudentUiState(
            name = "Mehul Joshi",
            phone = "9800000002",
            pin = "5096",
            standard = "3",
            saveFailed = "No internet.",
        )
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * A short PIN is given with no name.
     */
    internal val addStudentNoName: @Composable () -> Unit = {
        val ui = AddStudentUiState(pin = "200", pinError = true, nameError = true)
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * All defaults, with isLoaded stated as true.
     */
    internal val addStudentEmpty: @Composable () -> Unit = {
        val ui = AddStudentUiState(isLoaded = true)
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
    /**
     * The phone carries a +91 prefix, making it 13 characters where the other frames use 10
     * digits.
     */
    internal val addStudentGujarati: @Composable () -> Unit = {
        // long Gujarati name to stress the layout
        val ui = AddStudentUiState(
            name = "ધ્રુવ હિતેશભાઈ પ્રજાપતિ (રાષ્ટ્રીય સ્તર ખેલાડી)",
            phone = "+919800000003",
            pin = "3318",
        )
        AddStudentScreen(uiState = ui, interActor = fakeInterActor(AddStudentInterActor::class.java))
    }
}

object MigrateScreenshotsAddStaff {
    /**
     * Hourly salary with the rate given as text, plus qualification and address for the longer
     * fields.
     */
    internal val addStaffMeera: @Composable () -> Unit = {
        val ui = AddStaffUiState(
            name = "Meera Joshi",
            phone = "9800000004",
            gender = Gender.Female,
            role = "Music teacher",
            joined = LocalDate(2026, 10, 1),
            salaryType = SalaryType.Hourly,
            salary = "250",
            pin = "6194",
            showMore = true,
            qualification = "B.Mus, Visharad",
            address = "12, Sample Colony, Example Road, Demo City",
        )
        AddStaffScreen(uiState = ui, interActor = fakeInterActor(AddStaffInterActor::class.java))
    }
    /**
     * salaryType is left at its default, and a separate WhatsApp number and the leaving date are
     * filled in.
     */
    internal val addStaffRakesh: @Composable () -> Unit = {
        val ui = AddStaffUiState(
            name = "Rakesh Patel",
            phone = "9800000005",
            sameWhatsApp = false,
            whatsApp = "9800000006",
            role = "Science teacher",
            joined = LocalDate(2023, 6, 1),
            salary = "18000",
            pin = "2207",
            leftOn = LocalDate(2026, 9, 30),
        )
        AddStaffScreen(uiState = ui, interActor = fakeInterActor(AddStaffInterActor::class.java))
    }
    /**
     * All defaults, with isLoaded stated as true.
     */
    internal val addStaffEmpty: @Composable () -> Unit = {
        val ui = AddStaffUiState(isLoaded = true)
        AddStaffScreen(uiState = ui, interActor = fakeInterActor(AddStaffInterActor::class.java))
    }
}

object MigrateScreenshotsBatchForm {
    /**
     * Every field at its default.
     */
    internal val batchFormEmpty: @Composable () -> Unit = {
        val ui = BatchFormUiState()
        BatchFormScreen(uiState = ui, interActor = fakeInterActor(BatchFormInterActor::class.java))
    }
    /**
     * The subjects cover three shapes: numbered (1, 2), numbered and removed, and "n1" with only a
     * name. subjectProblem is Duplicate while canSave is still true, so the problem and an enabled
     * save appear together. The sections use numbers 4 and 5, which are separate from the
     * subjects.
     */
    internal val batchFormWithParts: @Composable () -> Unit = {
        val ui = BatchFormUiState(
            batchId = 3,
            name = "Class 9 Maths",
            startMinutes = 420,
            days = 7,
            subjects = listOf(
                BatchPart("1", 1, "Maths"),
                BatchPart("2", 2, "Science", removed = true),
                BatchPart("n1", name = "English"),
            ),
            newSubject = "maths",
            subjectProblem = PartProblem.Duplicate,
            canSave = true,
            sectionsOn = true,
            sections = listOf(
                BatchPart("4", 4, "A"),
                BatchPart("5", 5, "B"),
            ),
        )
        BatchFormScreen(uiState = ui, interActor = fakeInterActor(BatchFormInterActor::class.java))
    }
}

object MigrateScreenshotsJoinBatch {
    internal val joinBatch: @Composable () -> Unit = {
        val ui = joinState()
        JoinBatchScreen(uiState = ui, interActor = fakeInterActor(JoinBatchInterActor::class.java))
    }
    /**
     * Same join screen built from an existing enrolment.
     */
    internal val joinBatchExisting: @Composable () -> Unit = {
        val ui = joinState(edit = true)
        JoinBatchScreen(uiState = ui, interActor = fakeInterActor(JoinBatchInterActor::class.java))
    }
    /**
     * The fee's own type is Monthly but CourseWise is passed to the sheet; the paid value equals
     * the 10000 amount.
     */
    internal val kindSheetMonthly: @Composable () -> Unit = {
        val fee = kindFee(FeeType.Monthly, "10000", partial = false, payDates = true,
            paid = 10000.0)
        kindSheet(fee, FeeType.CourseWise)
    }
    /**
     * The paid value of 4000.0 is below the 6000 amount, and pay dates are off.
     */
    internal val kindSheetCourseWise: @Composable () -> Unit = {
        val fee = kindFee(FeeType.CourseWise, "6000", partial = false, payDates = false,
            paid = 4000.0)
        kindSheet(fee, FeeType.Monthly)
    }
    /**
     * The paid value 6800.0 is four times the 1700 amount (1700 × 4), and the sheet is opened
     * with Quarterly while the fee itself stays Monthly.
     */
    internal val kindSheetQuarterly: @Composable () -> Unit = {
        val fee = kindFee(FeeType.Monthly, "1700", partial = false, payDates = true,
            paid = 6800.0)
        kindSheet(fee, FeeType.Quarterly)
    }
    /**
     * Default join state with no batch picked, so the next action is disabled.
     */
    internal val joinBatchCopy: @Composable () -> Unit = {
        val ui = joinState().copy(batchIndex = -1)
        JoinBatchScreen(uiState = ui, interActor = fakeInterActor(JoinBatchInterActor::class.java))
    }
}

object MigrateScreenshotsAddMany {
    internal val addManyOne: @Composable () -> Unit = {
        val ui = manyState(1)
        AddManyScreen(uiState = ui, interActor = fakeInterActor(AddManyInterActor::class.java))
    }
    internal val addManyTwo: @Composable () -> Unit = {
        val ui = manyState(2)
        AddManyScreen(uiState = ui, interActor = fakeInterActor(AddManyInterActor::class.java))
    }
    internal val addManyThree: @Composable () -> Unit = {
        val ui = manyState(3)
        AddManyScreen(uiState = ui, interActor = fakeInterActor(AddManyInterActor::class.java))
    }
    /**
     * 4 added and 1 failed out of the three-step state, so the result shows a partial failure.
     */
    internal val addManyDone: @Composable () -> Unit = {
        val ui = manyState(3).copy(
            result = ManyResult.Done(count = 4, leftOut = 1),
        )
        AddManyScreen(uiState = ui, interActor = fakeInterActor(AddManyInterActor::class.java))
    }
}

object MigrateScreenshotsMove {
    internal val moveOne: @Composable () -> Unit = {
        val ui = moveState(1)
        MoveScreen(uiState = ui, interActor = fakeInterActor(MoveInterActor::class.java))
    }
    /**
     * Step two with a set join date and a last day the user has touched.
     */
    internal val moveTwo: @Composable () -> Unit = {
        val ui = moveState(2).copy(
            joinDate = LocalDate(2026, 11, 5),
            lastDayTouched = true,
        )
        MoveScreen(uiState = ui, interActor = fakeInterActor(MoveInterActor::class.java))
    }
    internal val moveThree: @Composable () -> Unit = {
        val ui = moveState(3)
        MoveScreen(uiState = ui, interActor = fakeInterActor(MoveInterActor::class.java))
    }
    /**
     * Three fees moved and none left in the old batch.
     */
    internal val moveDone: @Composable () -> Unit = {
        val ui = moveState(3).copy(result = MoveResult.Done(moved = 3, leftInOld = 0))
        MoveScreen(uiState = ui, interActor = fakeInterActor(MoveInterActor::class.java))
    }
}

object MigrateScreenshotsFeeCategoryList {
    /**
     * Only Monthly and OneTime are chosen. The fully qualified FeeType is the same enum that is
     * imported above.
     */
    internal val feeCategoryList: @Composable () -> Unit = {
        val names = feeNames
        FeeCategoryListScreen(
            uiState = FeeCategoryListUiState(
                enabledFeeTypes = setOf(data.localDb.enumPackage.FeeType.Monthly,
                    data.localDb.enumPackage.FeeType.OneTime),
                feeList = names,
            ),
            interActor = fakeInterActor(FeeCategoryListInterActor::class.java),
        )
    }
}

object MigrateScreenshotsEditAdminProfile {
    internal val editProfile: @Composable () -> Unit = {
        val ui = profileState()
        EditAdminProfileScreen(
            uiState = ui,
            interActor = fakeInterActor(EditAdminProfileInterActor::class.java),
        )
    }
    internal val editProfileWithPin: @Composable () -> Unit = {
        val ui = profileState().let {
            // let keeps the current admin so that only phone and pin change; the phone is blanked
            // and a pin is set while the form's problems are shown.
            it.copy(
                admin = it.admin.copy(phoneNumber = "", pinCode = 98250),
                showProblems = true,
            )
        }
        EditAdminProfileScreen(
            uiState = ui,
            interActor = fakeInterActor(EditAdminProfileInterActor::class.java),
        )
    }
    /**
     * The second copy runs after the first so that sign is cleared on the admin of the
     * already-updated state. This leaves a sign upload that has an error and no existing sign.
     */
    internal val editProfileSign: @Composable () -> Unit = {
        val ui = profileState().copy(
            uploadFailed = ProfilePicture.Sign,
            uploadError = "timeout",
        ).let { it.copy(admin = it.admin.copy(sign = null)) }
        EditAdminProfileScreen(
            uiState = ui,
            interActor = fakeInterActor(EditAdminProfileInterActor::class.java),
        )
    }
}

object MigrateScreenshotsFeePayments {
    /**
     * Every field at its default.
     */
    internal val feePaymentsEmpty: @Composable () -> Unit = {
        val ui = FeePaymentsUiState()
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    internal val feePaymentsDefault: @Composable () -> Unit = {
        val ui = payState()
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    /**
     * The bank details are saved although BankInfo has only the bank name filled in.
     */
    internal val feePaymentsDirect: @Composable () -> Unit = {
        // payment payout account addede, and page direct
        val ui = payState().copy(
            page = PayPage.Direct,
            bankInfo = BankInfo(bankName = "SBI"),
            savedBank = BankInfo(bankName = "SBI"),
        )
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    /**
     * Direct page on its step 2.
     */
    internal val feePaymentsDirectTwo: @Composable () -> Unit = {
        val ui = payState().copy(
            page = PayPage.Direct,
            directStep = 2
        )
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    /**
     * The form has already been through checkStep(1), while the step-3 frame below passes a fresh
     * RazorpayForm.
     */
    internal val feePaymentsRazorpay: @Composable () -> Unit = {
        val ui = payState().let {
            it.copy(
                page = PayPage.Online,
                onlineStep = 1,
                online = RazorpayForm().checkStep(1),
            )
        }
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    internal val feePaymentsRazorpayThree: @Composable () -> Unit = {
        val ui = payState().let {
            it.copy(
                page = PayPage.Online,
                onlineStep = 3,
                online = RazorpayForm(),
            )
        }
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }

    /**
     * The online form is left as payState has it, and only the page and step change.
     */
    internal val feePaymentsOnlineFour: @Composable () -> Unit = {
        val ui = payState().copy(
            page = PayPage.Online,
            onlineStep = 4,
        )
        FeePaymentsScreen(
            uiState = ui,
            interActor = fakeInterActor(FeePaymentsInterActor::class.java),
        )
    }
}
