package screenshot.store

import screenshot.fakeInterActor
import screenshot.homeShotState
import screenshot.renderToFile
import ui.attendance.MarkAttendanceScreen
import ui.home.HomeScreen
import ui.insights.InsightsScreen
import ui.insights.InsightsTab
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.startUp.intro.SampleInstitute
import ui.startUp.intro.attendanceState
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.exams.StudentExamsScreen
import ui.studentApp.fees.StudentFeesScreen

/**
 * Store *listing* shots (`STORE_SET=listing`): each scene's live screen in the phone frame on
 * its tint, under its headline, at the store's 1080px width.
 */
fun listingScreenshots() {
    listingScenes().forEach { scene ->
        renderToFile(scene.name, "listing", widthDp = 384, heightDp = 683, scale = 2.8125f,
            user = scene.user, settleMs = 300L) {
            PhoneListing(scene.tint, scene.headline, scene.lift) { scene.screen() }
        }
    }
    println("listing screenshots done")
}

/**
 * Website shots (`STORE_SET=website`): the admin screens laid out at desktop width, unframed.
 */
fun websiteScreenshots() {
    listingScenes().filter { it.user == SampleInstitute.adminUser }.forEach { scene ->
        renderToFile(scene.name, "website", widthDp = 1280, heightDp = 800, scale = 1.5f,
            user = scene.user, content = scene.screen)
    }
    println("website screenshots done")
}

/** The listing's scenes: the admin app first, then the parent app. */
private fun listingScenes(): List<Scene> {
    val admin = SampleInstitute.adminUser
    val parent = SampleInstitute.childUser
    val t = ListingTint.entries
    return listOf(
        Scene("01_Home", t[0], "Your whole institute,\nat a glance", null, admin) {
            HomeScreen(homeShotState(), fakeInterActor())
        },
        Scene("02_Attendance", t[1], "Attendance for a batch\nin one tap", null, admin) {
            MarkAttendanceScreen(attendanceState(), fakeInterActor())
        },
        Scene("03_Dues", t[2], "See who owes what,\nlate fees added", null, admin) { duesShot() },
        Scene("04_Insights", t[0], "Know how your\ninstitute is doing", null, admin) {
            InsightsScreen(fakeInterActor(), insightsState(InsightsTab.Overview))
        },
        Scene("05_Notices", t[1], "Notices parents\nactually read", null, admin) {
            NoticeComposerScreen(NoticeComposerUiState(), fakeInterActor())
        },
        Scene("06_ParentFees", t[2], "Parents see every\nreceipt", null, parent) {
            StudentFeesScreen(studentFeesState(), fakeInterActor())
        },
        Scene("07_ParentExams", t[0], "Marks the day\nthey're entered", null, parent) {
            StudentExamsScreen(examsState(), fakeInterActor())
        },
        Scene("08_ParentNotices", t[1], "Every notice,\nin one place", null, parent) {
            StudentAnnouncementsScreen(announcementsState(), fakeInterActor())
        },
    )
}
