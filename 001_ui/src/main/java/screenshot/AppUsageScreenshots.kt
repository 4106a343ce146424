package screenshot

fun appUsageScreenshots() {
    // The student list's app-usage card: students with the app out of all, in three fills.
    renderToFile("AppUsageCard", group = "studentList", heightDp = 420) {
        AppUsageScreenshotsContent1()
    }
    renderToFile("AppUsageCardDark", group = "studentList", darkTheme = true, heightDp = 420) {
        AppUsageScreenshotsContent1()
    }
    renderToFile("AppUsageCardLevels", group = "studentList", heightDp = 420) {
        AppUsageScreenshotsContent2()
    }
}
