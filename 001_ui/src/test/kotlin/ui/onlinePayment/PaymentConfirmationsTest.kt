/*
 * Runs a payment proof through two view models on one StandInSchool fixture by switching the
 * current user in the shared preferences. As a student, PaymentDetailsViewModel uploads two
 * screenshots, and each becomes a confirmation. As the admin again, PaymentConfirmationsViewModel
 * lists both, rejects the first and approves the second. Each view model is built after
 * currentUser is set to the role it serves. Approving both navigates to the collect-fee screen and
 * marks the item verified.
 */
package ui.onlinePayment

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.payment.details.PaymentDetailsViewModel
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * A parent's payment proof: uploaded from the payment details screen, then rejected or approved by the
 * admin on the payment confirmations screen; approving goes on to collect the fee.
 */
class PaymentConfirmationsTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val pref = school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aParentsProofIsRejectedOrApprovedByTheAdmin() = runBlocking {
        standIn.signIn("proofs@example.com")
        school.seed()
        // The admin user is kept so it can be restored after acting as the student.
        val admin = pref.currentUser
        // Student 2 reuses the signed-in admin's instituteCode and adminId, and the !! fails the
        // test if either is missing.
        pref.currentUser = User.StudentUser(StudentProfile(
            studentId = 2, name = "Owes Fees", mobile = "", instituteName = "Bright Academy",
            instituteCode = pref.instituteCode!!, adminId = pref.adminId!!,
        ))
        val details = standIn.running(PaymentDetailsViewModel(null, school.db.databaseDao(), StudentRepositoryImpl(school.db, pref, standIn.network), standIn.network, school.navigator, pref))
        // On load the view model picks the student's batch, 10 from the seeded data.
        assertEquals(10, withTimeout(10_000) { details.uiState.first { it.selectedBatchId != null } }.selectedBatchId)
        for (n in 1..2) {
            // The last byte differs per upload. The wait checks that the confirmation count equals
            // the loop number.
            details.interActor.uploadScreenshot(byteArrayOf(1, 2, 3, n.toByte()))
            withTimeout(10_000) { details.uiState.first { !it.isUploading && it.confirmations.size == n } }
        }

        pref.currentUser = admin
        val viewModel = standIn.running(PaymentConfirmationsViewModel(school.db.databaseDao(), standIn.network, StudentRepositoryImpl(school.db, pref, standIn.network), school.navigator, pref))
        // Sorting by confirmationId fixes which item is first, whatever order the list arrives in.
        val (first, second) = withTimeout(10_000) { viewModel.uiState.first { it.items.size == 2 } }.items.sortedBy { it.confirmationId }
        // A fresh confirmation has verifiedStatus 0.
        assertTrue(first.verifiedStatus == 0 && first.studentName == "Owes Fees" && first.batchName == "Class 10")

        viewModel.interActor.review(first, confirm = false)
        // Rejecting sets that confirmation's verifiedStatus to 2.
        withTimeout(10_000) { viewModel.uiState.first { s -> s.items.any { it.confirmationId == first.confirmationId && it.verifiedStatus == 2 } } }

        viewModel.interActor.review(second, confirm = true)
        // Approving navigates to the collect-fee screen with JSON arguments. The only check on
        // them is that they contain 200.
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CollectFeeScreen.route, command.route)
        assertTrue(command.json!!.contains("200"), command.json)
        val approved = withTimeout(10_000) {
            // Approving also sets verifiedStatus to 1 and lists the id in confirmedNow.
            viewModel.uiState.first { s -> s.items.any { it.confirmationId == second.confirmationId && it.verifiedStatus == 1 } }
        }
        assertTrue(second.confirmationId in approved.confirmedNow)
    }
}
