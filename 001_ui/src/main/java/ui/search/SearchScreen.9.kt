/*
 * Builds the student row of the search results by passing ResultRow a subtitle of roll number and
 * batch names, a circular avatar and a collect button. The collect and mark buttons read
 * permission flags and pending data from SearchUiState and send clicks to SearchInterActor by id.
 * Each button returns early, drawing nothing, when it should not appear.
 */
package ui.search

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.mark
import lorriza.composeapp.generated.resources.search_collect
import lorriza.composeapp.generated.resources.search_subtitle_student
import ui.common.ProfileImage
import ui.kit.KitRowButton
import ui.kit.rupees
import ui.search.model.SearchResult

@Composable
internal fun StudentRow(
    s: SearchResult.StudentResult,
    q: String,
    uiState: SearchUiState,
    interActor: SearchInterActor,
) {
    // The batch names are joined with the default comma-and-space separator, so batches A and B
    // give "A, B", and an empty list gives an empty string.
    ResultRow(
        result = s,
        query = q,
        subtitle = stringResource(Res.string.search_subtitle_student, s.rollNumber, s.activeBatchNames.joinToString()),
        leading = { StudentAvatar(s) },
        trailing = { StudentCollectButton(uiState.owes[s.studentId], uiState, interActor, s) },
        onClick = { interActor.openResult(s) },
    )
}

@Composable
private fun StudentAvatar(s: SearchResult.StudentResult) {
    ProfileImage(
        Modifier.size(44.dp).clip(CircleShape),
        s.pic,
        s.gender,
    )
}

@Composable
private fun StudentCollectButton(
    owes: StudentOwes?,
    uiState: SearchUiState,
    interActor: SearchInterActor,
    s: SearchResult.StudentResult,
) {
    // Shown only when the student owes something and collecting is allowed.
    if (owes == null || !uiState.canCollect) return
    // The amount goes through rupees before it is put into the label.
    val label = stringResource(Res.string.search_collect, rupees(owes.amount))
    // Because remember is keyed on interActor and s, the lambda stays the same across
    // recompositions until either changes.
    val onCollect = remember(interActor, s) { { interActor.collectFrom(s.studentId) } }
    KitRowButton(label, onCollect)
}

@Composable
private fun BatchMarkButton(
    uiState: SearchUiState,
    b: SearchResult.BatchResult,
    interActor: SearchInterActor,
) {
    // Shown only when marking is allowed and this batch still needs marking.
    if (!uiState.canMark || !uiState.toMark.contains(b.batchId)) return
    val label = stringResource(Res.string.mark)
    // This is keyed the same way as the collect callback, so a different batch result gets a new
    // lambda that captures its own batchId.
    val onMark = remember(interActor, b) { { interActor.markBatch(b.batchId) } }
    KitRowButton(label, onMark)
}
