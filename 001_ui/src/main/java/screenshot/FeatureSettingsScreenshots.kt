/*
 * Renders the feature settings screen to image files in the "featureSettings" group. A default
 * state and a mostly-on state are each drawn in light and dark theme at 1450 dp height. There is
 * also a default phone render and a 300 dp render of the paid leave section alone.
 */
package screenshot

import ui.settings.featureSettings.FeatureSettingsInterActor
import ui.settings.featureSettings.FeatureSettingsScreen
import ui.settings.featureSettings.FeatureSettingsUiState
import ui.settings.featureSettings.StaffPaidLeaveSettings

fun featureSettingsScreenshots() {
    // The same interactor instance is passed to every render below.
    val interActor = fakeInterActor<FeatureSettingsInterActor>()
    // Default constructor values form the baseline for the phone, light and dark default images.
    val state = FeatureSettingsUiState()
    // The toggles that start off turned on, and a fractional staffPaidLeaveDays of 1.5, so enabled rows and the day count
    // appear in one image, in contrast with the default state above.
    val stateMostlyOn = FeatureSettingsUiState(
        schoolResultsEnabled = true,
        subjectsEnabled = true,
        timetableEnabled = true,
        sectionsEnabled = true,
        documentsHubEnabled = true,
        instituteCalendarEnabled = true,
        photoGalleryEnabled = true,
        staffPaidLeaveEnabled = true,
        staffPaidLeaveDays = 1.5
    )
    // With no heightDp given, this image takes renderToFile's default height.
    renderToFile(
        name = "FeatureSettingsPhone",
        group = "featureSettings",
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        name = "FeatureSettings",
        group = "featureSettings",
        heightDp = 1450,
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        name = "FeatureSettingsMostlyOn",
        group = "featureSettings",
        heightDp = 1450,
        content = { FeatureSettingsScreen(stateMostlyOn, interActor) }
    )
    renderToFile(
        name = "FeatureSettingsDark",
        group = "featureSettings",
        heightDp = 1450,
        darkTheme = true,
        content = { FeatureSettingsScreen(state, interActor) }
    )
    renderToFile(
        name = "FeatureSettingsMostlyOnDark",
        group = "featureSettings",
        heightDp = 1450,
        darkTheme = true,
        content = { FeatureSettingsScreen(stateMostlyOn, interActor) }
    )
    // Renders only the paid leave section with the mostly-on state, so its enabled toggle and 1.5
    // day count appear.
    renderToFile(
        name = "FeatureSettingsPaidLeaveSheet",
        group = "featureSettings",
        heightDp = 300,
        content = { StaffPaidLeaveSettings(stateMostlyOn, interActor) }
    )
}
