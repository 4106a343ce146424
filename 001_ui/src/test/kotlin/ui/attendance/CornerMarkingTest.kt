/*
 * Tests corner-tap marking in MarkAttendanceViewModel for batch 10 on seeded data. The first open
 * has corner taps and corner icons on, and a guide that must be finished. Two corner taps and a
 * save add today to CornerPrefs.savedDays, and a new view model loads those statuses back.
 * Replacing the saved days with five dates then hides the corner icons on the next open.
 */
package ui.attendance

import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Corner-tap marking: corner marks save like list marks, and the corner icons go after five saved days. */
class CornerMarkingTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    private suspend fun opened(): MarkAttendanceUiState {
        // opened builds a new view model on every call, so each assertion after it reads state
        // loaded from storage rather than the earlier instance's memory.
        val vm = standIn.get<MarkAttendanceViewModel>("""{"batchId":10}""")
        return withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 } }
    }

    @Test
    fun `corner marks come back on reopen and the corner icons hide once five days were saved`() = runBlocking {
        standIn.signIn("corners@example.com")
        school.seed()
        val vm = standIn.get<MarkAttendanceViewModel>("""{"batchId":10}""")
        val loaded = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 } }
        assertTrue(loaded.cornerTap)
        assertTrue(loaded.showCornerIcons)
        assertTrue(loaded.showGuide && loaded.guideMustFinish)

        vm.interActor.cornerTap(loaded.students.first { it.name == "Owes Fees" }, StudentAttendanceStatus.Leave)
        vm.interActor.cornerTap(loaded.students.first { it.name == "Paid Up" }, StudentAttendanceStatus.Present)
        vm.interActor.save()
        withTimeout(10_000) { vm.uiState.first { !it.isSaving && it.lastSave != null } }
        // One save adds exactly one entry, today's date in its string form.
        assertEquals(listOf(newLocalDate().toString()), CornerPrefs.savedDays(school.sharePref))

        val again = opened()
        assertEquals(StudentAttendanceStatus.Leave, again.students.first { it.name == "Owes Fees" }.attendanceStatus)
        assertEquals(StudentAttendanceStatus.Present, again.students.first { it.name == "Paid Up" }.attendanceStatus)
        assertTrue(again.showCornerIcons)

        // Five saved days reach the count named in the test title. With the single day saved
        // above, the icons were still shown.
        CornerPrefs.setSavedDays(school.sharePref, (1..5).map { "2026-10-0$it" })
        assertFalse(opened().showCornerIcons)
    }
}
