/*
 * Saves a monthly-salaried staff member through the network repository and waits for
 * StaffListViewModel to list them by id and name. It then opens StaffProfileViewModel with the id
 * as json and records a 15000 salary with a remark, then deletes the member. Each step waits on
 * uiState with a 10-second timeout, because every change arrives asynchronously.
 */
package ui.staff

import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import utils.newLocalDate
import kotlin.test.assertEquals

/** The staff list, and paying a salary from a staff member's profile, saved on the stand-in, then deleting the member there. */
class StaffSalaryTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aListedStaffMemberIsPaidFromTheProfileAndDeletedThere() = runBlocking<Unit> {
        standIn.signIn("owner@example.com")
        val staffId = standIn.saved(standIn.network.upsert(Staff(
            null, "Ravi Kumar", null, "9876543210", "9876543210", null, Gender.Male, "Teacher", SalaryType.Monthly,
            15000.0, newLocalDate(), null, null, ActiveCloseStatus.Active, "1234", 1,
        ))).id
        val list = standIn.get<StaffListViewModel>()
        withTimeout(10_000) { list.uiState.first { s -> s.staff.any { it.staffId == staffId && it.name == "Ravi Kumar" } } }

        // The profile is selected by the json argument, so it opens the same row the list showed.
        val profile = standIn.get<StaffProfileViewModel>("""{"staffId":$staffId}""")
        val actor = profile.interActor
        actor.updateAddSalaryDialog(true)
        actor.updatePaidAmount("15000")
        actor.updateRemark("May")
        actor.addSalary()
        // single() also fails if more than one salary row appears for one payment.
        val paid = withTimeout(10_000) { profile.uiState.first { it.salary.isNotEmpty() } }.salary.single()
        assertEquals(15000.0, paid.paidAmount)
        assertEquals("May", paid.remarks)
        withTimeout(10_000) { profile.uiState.first { !it.addSalaryDialog } } // the paid slip's sheet closes

        actor.deleteStaff()
        withTimeout(10_000) { profile.uiState.first { it.staff == null } } // the open profile sees the row gone
    }
}
