/*
 * Shows a lesson's doubts inside an extras card. Doubts reads the list from the UI state and
 * renders either a placeholder or one DoubtRow per doubt. Each row shows a metadata line and the
 * question, then either hands the answer to DoubtAnswer or shows a waiting pill with a withdraw
 * button. That button forwards the whole doubt to the interactor.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.CourseDoubtDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_at_time
import lorriza.composeapp.generated.resources.courses_no_doubts
import lorriza.composeapp.generated.resources.courses_waiting_answer
import lorriza.composeapp.generated.resources.courses_withdraw
import ui.courses.common.DoubtAnswer
import ui.courses.common.formatClock
import ui.courses.common.formatDay
import ui.kit.KitDivider
import ui.kit.KitPill
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/** The lesson's doubts, each with its answer or a waiting state that can be withdrawn. */
@Composable
internal fun Doubts(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    // A null doubts list is treated like an empty one, so it also shows the placeholder.
    val doubts = uiState.doubts.orEmpty()
    // Dividers go only before rows after the first, so three doubts get two dividers.
    ExtrasCard {
        if (doubts.isEmpty()) Text(stringResource(Res.string.courses_no_doubts), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.small)
        else doubts.forEachIndexed { i, d -> if (i > 0) KitDivider(); DoubtRow(d, interActor) }
    }
}

/** One doubt: when it was asked, the question, then either the answer or a waiting pill
 *  with a withdraw action. */
@Composable
internal fun DoubtRow(doubt: CourseDoubtDto, interActor: CourseLessonInterActor) {
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A null atSec is dropped by listOfNotNull, leaving only the day. With atSec set, the
        // at-time text with the formatted clock comes first, joined to the day by " · ".
        val meta = listOfNotNull(doubt.atSec?.let { stringResource(Res.string.courses_at_time, formatClock(it)) }, formatDay(doubt.askedAt))
            .joinToString(" · ")
        Text(meta, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        Text(doubt.question, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
        // Copying answer into a local lets the null check smart-cast it for DoubtAnswer.
        val answer = doubt.answer
        if (answer != null) DoubtAnswer(answer)
        else Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            KitPill(stringResource(Res.string.courses_waiting_answer), KitTints.amber, Icons.Filled.HourglassTop)
            // The weighted spacer takes the free width, pushing the withdraw button to the
            // trailing edge.
            Spacer(Modifier.weight(1f))
            val withdraw = stringResource(Res.string.courses_withdraw)
            // The remembered lambda is rebuilt only when interActor or doubt changes, so the click
            // handler stays the same across recompositions.
            KitTextButton(withdraw, remember(interActor, doubt) { { interActor.withdrawDoubt(doubt) } })
        }
    }
}
