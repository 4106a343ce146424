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
        isTeacher = true,
        name = "Samir Shah",
        instituteName = "Bright Future Classes",
        instituteCode = "AB12CD",
        studentCount = 18,
    )
    // Only the trial shot uses percent 40. Ending and paid differ only in days left, 9 against
    // 200.
    val shots = listOf(
        "SettingsCard_trial" to base.copy(billingEnd = today.plus(DatePeriod(days = 5)), percent = 40),
        "SettingsCard_ending" to base.copy(billingEnd = today.plus(DatePeriod(days = 9)), percent = 100),
        "SettingsCard_paid" to base.copy(billingEnd = today.plus(DatePeriod(days = 200)), percent = 100),
    )
    for ((name, profile) in shots) {
        renderToFile(name, "settingsCard", heightDp = 260) {
            Box(
                modifier = Modifier.padding(12.dp),
            ) { ProfileCard(profile, p) }
        }
    }
}
