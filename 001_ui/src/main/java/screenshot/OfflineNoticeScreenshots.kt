package screenshot

import ui.common.OfflineNotice

/**
 * The offline pill, held visible through its `preview` parameter: collapsed (title only) and
 * expanded (with the detail text), light and dark.
 */
fun offlineNoticeScreenshots() {
    for ((name, expanded) in listOf("Collapsed" to false, "Expanded" to true)) {
        for (dark in listOf(false, true)) {
            renderToFile(
                "OfflineNotice_${name}_${if (dark) "dark" else "light"}",
                group = "offlineNotice", heightDp = 200, darkTheme = dark, settleMs = 600,
            ) {
                OfflineNotice(preview = expanded)
            }
        }
    }
}
