package screenshot

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import ui.settings.ProfileCard
import ui.settings.ProfileInterActor
import ui.settings.ProfileUiState
import utils.newLocalDate

/** The profile card on its own, in trial, ending and paid billing states. */
@Suppress("unused")
fun settingsCardScreenshots() {
    val p = fakeInterActor<ProfileInterActor>()
    // Billing ends are set relative to today, so every render shows 5, 9 and 200 days left
    // whatever the date.
    val today = newLocalDate()
    val base = ProfileUiState(
        isOwner = true,
        name = "Samir Shah",
        instituteName = "Bright Future Classes",
        instituteCode = "AB12CD",
        studentsInPlan = 18,
    )
    // Only the trial shot has room left (18 of 45 students, 40%). Ending and paid differ only in
    // days left, 9 against 200.
    val shots = listOf(
        "SettingsCard_trial" to base.copy(planTill = today.plus(DatePeriod(days = 5)), maxStudents = 45),
        "SettingsCard_ending" to base.copy(planTill = today.plus(DatePeriod(days = 9)), maxStudents = 18),
        "SettingsCard_paid" to base.copy(planTill = today.plus(DatePeriod(days = 200)), maxStudents = 18),
    )
    for ((name, profile) in shots) {
        renderToFile(name, "settingsCard", heightDp = 260) {
            Box(
                modifier = Modifier.padding(12.dp),
            ) { ProfileCard(profile, p) }
        }
    }
}
