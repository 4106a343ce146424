package screenshot

import ui.settings.featureSettings.FeatureSettingsInterActor
import ui.settings.featureSettings.FeatureSettingsScreen
import ui.settings.featureSettings.FeatureSettingsUiState
import ui.settings.featureSettings.StaffPaidLeaveSettings

fun featureSettingsScreenshots() {
    val interActor = fakeInterActor<FeatureSettingsInterActor>()
    val state = FeatureSettingsUiState()
    // Every toggle on and a fractional paidLeaveDays of 1.5, so enabled rows and the day count
    // appear in one image, in contrast with the default state above.
    val stateMostlyOn = FeatureSettingsUiState(
        isForegroundNotificationServiceEnabled = true,
        isZenModeEnabled = true,
        isSafeModeEnabled = true,
        isEListEnabled = true,
        isAccentEnabled = true,
        isDarkModeEnabled = true,
        isScamDetectorEnabled = true,
        isPaidLeaveEnabled = true,
        paidLeaveDays = 1.5
    )
    // No height is passed, so this shot keeps renderToFile's default size, unlike the 1450-high
    // ones below.
    renderToFile(
        fileNamePrefix = "FeatureSettingsPhone",
        group = "featureSettings",
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        fileNamePrefix = "FeatureSettings",
        group = "featureSettings",
        heightDp = 1450,
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        fileNamePrefix = "FeatureSettingsMostlyOn",
        group = "featureSettings",
        heightDp = 1450,
        content = { FeatureSettingsScreen(stateMostlyOn, interActor) }
    )
    renderToFile(
        fileNamePrefix = "FeatureSettingsDark",
        group = "featureSettings",
        heightDp = 1450,
        isDarkMode = true,
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        fileNamePrefix = "FeatureSettingsMostlyOnDark",
        group = "featureSettings",
        heightDp = 1450,
        isDarkMode = true,
        content = { FeatureSettingsScreen(stateMostlyOn, interActor) }
    )
    // The sheet reuses stateMostlyOn so paid leave is enabled and 1.5 days show.
    renderToFile(
        fileNamePrefix = "FeatureSettingsPaidLeaveSheet",
        group = "featureSettings",
        heightDp = 300,
        content = { StaffPaidLeaveSettings(stateMostlyOn, interActor) }
    )
}
