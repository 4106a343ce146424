package screenshot.store

import screenshot.renderToFile
import ui.startUp.intro.SampleInstitute

// ----- ui-refresh screens -----------------------------------------------

/**
 * Renders the refreshed screens in both light and dark (suffix `_dark`).
 */
internal fun uiRefreshScreenshots() {
    val group = "ui_refresh"
    // Light runs first, then dark; dark files get the `_dark` suffix so both variants share one
    // group without overwriting.
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        // Taller canvas for MarkAttendance.
        renderToFile(
            "03_MarkAttendance$sfx", group,
            heightDp = 1200, darkTheme = dark, user = SampleInstitute.adminUser,
        ) { markAttendanceShot() }

        // Uses the default canvas height, unlike MarkAttendance above.
        renderToFile(
            "04_DueFees$sfx", group,
            darkTheme = dark, user = SampleInstitute.adminUser,
        ) { duesScreenShot() }
    }
}
