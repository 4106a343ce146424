package screenshot

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.student.profile.KeepCopyFirst
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileUiState

/**
 * The student profile's "keep a copy first" card in its three states: the hint with both save
 * buttons, a save in progress (no buttons) and saved.
 */
fun keepCopyScreenshots() {
    val actor = fakeInterActor<StudentProfileInterActor>()
    val states = listOf(
        "Hint" to StudentProfileUiState(),
        "Saving" to StudentProfileUiState(savingRecords = true),
        "Saved" to StudentProfileUiState(recordsSaved = true),
    )
    for ((name, state) in states) {
        for (dark in listOf(false, true)) {
            renderToFile("KeepCopy_${name}_${if (dark) "dark" else "light"}", group = "keepCopy", heightDp = 180, darkTheme = dark) {
                Box(Modifier.padding(12.dp)) { KeepCopyFirst(state, actor) }
            }
        }
    }
}
