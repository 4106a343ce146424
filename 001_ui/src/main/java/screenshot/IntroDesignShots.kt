/*
 * Builds sample screen states and renders each of them through renderToFile into the "intro"
 * group, in a light and a dark pass. The attendance shots are derived in sequence. The roster is
 * cleared into fresh, three students are marked in a draft, and the saved state is built from that
 * draft, so each step depends on the one before it. The showcase slides, intro, welcome, album
 * detail and Settings plan card follow, each rendered with fake interactors.
 */
package screenshot

import data.domain.model.GalleryAlbum
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import androidx.compose.ui.unit.dp
import ui.attendance.AttendanceCounts
import ui.attendance.MarkAttendanceScreen
import ui.attendance.SaveSummary
import ui.gallery.albumDetail.AlbumDetailUiState
import ui.gallery.albumDetail.GalleryAlbumDetailScreen
import ui.settings.ProfileUiState
import ui.settings.SettingsScreen
import ui.settings.SettingsUiState
import ui.startUp.intro.SampleInstitute
import ui.startUp.intro.ShowcasePhone
import ui.startUp.intro.ShowcaseSlide
import ui.startUp.intro.attendanceState
import ui.startUp.introScreen.IntroScreen
import ui.startUp.welcome.WelcomeInterActor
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
    // Clearing attendanceId and attendanceStatus makes every row start unmarked, so no existing record shows
    // up in the shots.
    val fresh = base.copy(students = base.students.map {
        it.copy(attendanceId = null, attendanceStatus = null)
    })
    // Takes the students at indices 2, 6 and 4 and marks them Absent, Absent and Leave, so the
    // roster needs at least seven students or the lookup throws.
    val draft = fresh.students.map { it.batchStudentRelationId }.let { ids ->
        buildMap { put(ids[2], StudentAttendanceStatus.Absent); put(ids[6], StudentAttendanceStatus.Absent); put(ids[4], StudentAttendanceStatus.Leave) }
    }
    // Each student gets attendanceId 900 + studentId, so studentId 5 becomes 905, and takes its
    // draft status or Present. The counts are written by hand to match the draft's three entries.
    // With ten students that gives present 7, absent 2 and leave 1, so editing the draft means
    // editing these numbers too.
    val saved = fresh.copy(
        students = fresh.students.map { s ->
            s.copy(
                attendanceId = 900 + s.studentId,
                attendanceStatus = draft[s.batchStudentRelationId] ?: StudentAttendanceStatus.Present,
            )
        },
        lastSave = SaveSummary(
            counts = AttendanceCounts(
                present = fresh.students.size - 3, absent = 2, leave = 1,
            ),
            reached = 3,
            parents = fresh.students.size,
        ),
    )

    // Runs the light pass first and then the dark one, and the suffix turns names like "1_home"
    // into "1_home_dark".
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "_dark" else ""
        // With playing = false the showcase slide is drawn without playing, at a 380 dp width.
        renderToFile("1_home$sfx", group, darkTheme = dark, user = admin, settleMs = 600) { ShowcasePhone(ShowcaseSlide.Home, 380.dp, playing = false) }
        renderToFile("2a_attendance_start$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            MarkAttendanceScreen(fresh, fakeInterActor())
        }
        renderToFile("2b_attendance_tapped$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            // Keeps fresh's unmarked rows and only adds the queued draft marks, unlike the saved
            // shot.
            MarkAttendanceScreen(fresh.copy(draft = draft), fakeInterActor())
        }
        renderToFile("2c_attendance_saved$sfx", group, darkTheme = dark, user = admin, settleMs = 300) {
            MarkAttendanceScreen(saved, fakeInterActor())
        }
        renderToFile("3_dues$sfx", group, darkTheme = dark, user = admin, settleMs = 600) { ShowcasePhone(ShowcaseSlide.Dues, 380.dp, playing = false) }
        // Only the parent slide is rendered with the child user instead of admin.
        renderToFile("4_parent$sfx", group, darkTheme = dark, user = child, settleMs = 600) { ShowcasePhone(ShowcaseSlide.Parent, 380.dp, playing = false) }
        // Passes no user, and onDone is a no-op, so finishing the intro does nothing here.
        renderToFile("9_intro_slide$sfx", group, darkTheme = dark, settleMs = 900) { IntroScreen(onDone = {}) }
        renderToFile("9_welcome$sfx", group, heightDp = 1300, darkTheme = dark, settleMs = 600) {
            WelcomeScreen(uiState = WelcomeUiState(), interActor = fakeInterActor<WelcomeInterActor>())
        }
        // Adds the two sample accounts as saved accounts, and uses 900 dp instead of the 1300 dp
        // given to the empty welcome state.
        renderToFile("9_welcome_saved$sfx", group, heightDp = 900, darkTheme = dark, settleMs = 600) {
            WelcomeScreen(uiState = WelcomeUiState(accounts = listOf(admin, child)), interActor = fakeInterActor<WelcomeInterActor>())
        }
    }

    // Album detail for a sample album.
    val galleryAlbum = GalleryAlbum(1, 1, "Annual Day 2026", "Photos from the main hall and the prize ceremony.", newLocalDate(), null, 0L)
    for (dark in listOf(false, true)) {
        renderToFile("8_album_detail${if (dark) "_dark" else ""}", group, heightDp = 400, darkTheme = dark, user = admin, settleMs = 300) {
            GalleryAlbumDetailScreen(
                AlbumDetailUiState(isLoading = false, album = galleryAlbum),
                fakeInterActor(),
            )
        }
    }

    // The plan card in Settings.
    val prof = ProfileUiState(
        isOwner = true, name = "Rajesh Mehta", instituteName = "Sunrise Academy",
        instituteCode = "SUNRISE", planTill = newLocalDate().plus(DatePeriod(days = 140)),
        maxStudents = 250, studentsInPlan = 156,
    )
    // The profile gives a plan ending 140 days after newLocalDate(), with 156 of 250 students
    // used, so the card shows a partly filled, unexpired plan.
    for (dark in listOf(false, true)) {
        renderToFile("7_settings_card${if (dark) "_dark" else ""}", group, heightDp = 420, darkTheme = dark, user = admin, settleMs = 300) {
            // Takes the settings state, then one fake interactor, the profile, and a second fake
            // interactor.
            SettingsScreen(
                SettingsUiState(currencyFormat = "₹", documentDownloadType = "PDF", whatsAppType = "Personal", language = "English"),
                fakeInterActor(),
                prof,
                fakeInterActor(),
            )
        }
    }

    // Printed only after every render call above has returned.
    println("intro design shots done")
}
