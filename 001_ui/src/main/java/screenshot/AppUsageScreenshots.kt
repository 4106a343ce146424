package screenshot

import kotlin.time.Duration.Companion.minutes

fun appUsageScreenshots() {
    // Progress-bar animation off for a stable capture.
    renderToFile("AppUsageCard", group = "studentList", heightDp = 420) {
        // 38 minutes is 2,280,000 ms; the state takes milliseconds.
        AppUsageContent(state = AppUsageUiState(totalScreenTimeMillis = 38.minutes.inWholeMilliseconds), animateBar = false)
    }
    renderToFile("AppUsageCardDark", group = "studentList", darkTheme = true, heightDp = 420) {
        AppUsageContent(state = AppUsageUiState(totalScreenTimeMillis = 38.minutes.inWholeMilliseconds), animateBar = false)
    }
}
