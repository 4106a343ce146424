package screenshot

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.Gender
import ui.common.ProfileImage

/**
 * Profile pictures with no photo (default, male, female) and with a photo that can't be loaded,
 * which shows the same gender fallback, light and dark.
 */
fun profileImageScreenshots() {
    val cases = listOf(
        null to null,
        null to Gender.Male,
        null to Gender.Female,
        "https://files.example/1/unreachable.jpg" to Gender.Female,
    )
    for (dark in listOf(false, true)) {
        renderToFile("ProfileImage_${if (dark) "dark" else "light"}", group = "profileImage", heightDp = 120, darkTheme = dark) {
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                cases.forEach { (url, gender) ->
                    ProfileImage(modifier = Modifier.size(64.dp), url = url, gender = gender)
                }
            }
        }
    }
}
