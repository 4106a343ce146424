package screenshot

import data.domain.model.GalleryAlbum
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import ui.attendance.AttendanceCounts
import ui.attendance.MarkAttendanceScreen
import ui.attendance.SaveSummary
import ui.gallery.albumDetail.AlbumDetailUiState
import ui.gallery.albumDetail.GalleryAlbumDetailScreen
import ui.settings.ProfileUiState
import ui.settings.SettingsScreen
import ui.settings.SettingsUiState
import ui.startUp.intro.DuesShowcase
import ui.startUp.intro.HomeShowcase
import ui.startUp.intro.IntroSlide
import ui.startUp.intro.ParentShowcase
import ui.startUp.intro.SampleInstitute
import ui.startUp.intro.attendanceState
import ui.startUp.welcome.WelcomeScreen
import ui.startUp.welcome.WelcomeUiState
import utils.newLocalDate

/**
 * Renders the intro tour's design shots into the "intro" group, once light and once dark.
 */
fun introDesignShots() {
    val group = "intro"
    val admin = SampleInstitute.adminUser
    val child = SampleInstitute.childUser

    // The live attendance state: fresh roster → tap to queue → saved summary.
    val base = attendanceState()
    // Clearing attendanceId and status makes every row start unmarked, so no existing record shows
    // up in the shots.
    val fresh = base.copy(students = base.students.map {
        it.copy(attendanceId = null, status = null)
    })
    // Indexes 2, 4 and 6 need a roster of at least seven students, or this throws. That is two
    // Absent and one Leave.
    val draft = fresh.students.map { it.batchStudentRelationId }.let { ids ->
        buildMap { put(ids[2], StudentAttendanceStatus.Absent); put(ids[6], StudentAttendanceStatus.Absent); put(ids[4], StudentAttendanceStatus.Leave) }
    }
    // The counts below are fixed to match the draft: 2 absent, 1 leave, and everyone else present.
    // With 10 students that gives present = 7. Change them together with the draft.
    val saved = fresh.copy(
        students = fresh.students.map { s ->
            s.copy(
                attendanceId = 900 + s.studentId,
                status = draft[s.batchStudentRelationId] ?: StudentAttendanceStatus.Present,
            )
        },
        lastSave = SaveSummary(
            counts = AttendanceCounts(
                present = fresh.students.size - 3, absent = 2, leave = 1,
            ),
            savedCount = 3,
            totalCount = fresh.students.size,
        ),
    )

    // The false pass writes plain names and the true pass appends "_dark", so each light shot gets
    // a matching dark file.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "_dark" else ""
        renderToFile("1_home$sfx", group, darkTheme = dark, user = admin, settleMs = 600) { HomeShowcase() }
        renderToFile("2a_attendance_start$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            MarkAttendanceScreen(fresh, fakeInterActor())
        }
        renderToFile("2b_attendance_tapped$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            // The same unmarked roster, with the draft map laid over it as queued taps.
            MarkAttendanceScreen(fresh.copy(draft = draft), fakeInterActor())
        }
        renderToFile("2c_attendance_saved$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            MarkAttendanceScreen(saved, fakeInterActor())
        }
        renderToFile("3_dues$sfx", group, darkTheme = dark, user = admin, settleMs = 600) { DuesShowcase() }
        // Rendered as the child user, unlike the admin shots around it.
        renderToFile("4_parent$sfx", group, darkTheme = dark, user = child, settleMs = 600) { ParentShowcase() }
        // No user is passed here or for either welcome shot.
        renderToFile("9_intro_slide$sfx", group, darkTheme = dark, settleMs = 900) { IntroSlide() }
        renderToFile("9_welcome$sfx", group, heightDp = 1300, darkTheme = dark, settleMs = 600) {
            WelcomeScreen(WelcomeUiState(), fakeInterActor())
        }
        renderToFile("9_welcome_saved$sfx", group, heightDp = 900, darkTheme = dark, settleMs = 600) {
            WelcomeScreen(WelcomeUiState(accounts = listOf(admin, child)), fakeInterActor())
        }
    }

    // Album detail for a sample album.
    val galleryAlbum = GalleryAlbum(1, 1, "Annual Day 2026", "Photos from the main hall and the prize ceremony.", newLocalDate(), null, 0L)
    for (dark in listOf(false, true)) {
        renderToFile("8_album_detail${if (dark) "_dark" else ""}", group, heightDp = 400, darkTheme = dark, user = admin, settleMs = 300) {
            GalleryAlbumDetailScreen(
                AlbumDetailUiState(false, galleryAlbum),
                fakeInterActor(),
            )
        }
    }

    // The plan card in Settings.
    val prof = ProfileUiState(
        isLoaded = true, name = "Rajesh Mehta", instituteName = "Sunrise Academy",
        instituteCode = "SUNRISE", planExpiresOn = newLocalDate().plus(DatePeriod(days = 140)),
        maxStudents = 250, activeStudents = 156, batchCount = 12,
    )
    // The plan card is built from prof, passed alongside the settings state.
    for (dark in listOf(false, true)) {
        renderToFile("7_settings_card${if (dark) "_dark" else ""}", group, heightDp = 420, darkTheme = dark, user = admin, settleMs = 300) {
            SettingsScreen(
                SettingsUiState(appVersion = "", buildNumber = "", deviceInfo = "", language = "English"),
                fakeInterActor(),
                prof,
                fakeInterActor(),
            )
        }
    }

    println("intro design shots done")
}
