/*
 * Draws an end-of-lesson overlay that dims whatever sits beneath it and centres a column of
 * choices on top. EndCover holds no state: it reads only the title of the next lesson, if one is
 * given, and calls onNext or onReplay when the matching control is tapped.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_next
import lorriza.composeapp.generated.resources.courses_up_next
import lorriza.composeapp.generated.resources.courses_watch_again
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_Sm
import utils.p_t_Md

/**
 * White keeps the text readable on the mostly black backdrop below.
 */
private val OnVideo = Color.White

@Composable
internal fun EndCover(
    next: LessonRef?,
    onNext: () -> Unit,
    onReplay: () -> Unit,
) {
    // The backdrop fills its whole parent at 80% opaque black, so the content beneath stays
    // faintly visible.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f)).clickable(enabled = false) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.p_Md(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no next lesson, only the replay text is shown.
            if (next != null) {
                Text(
                    text = stringResource(Res.string.courses_up_next, next.title),
                    color = OnVideo,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                LorrizaFilledButton(
                    modifier = Modifier.p_t_Md(),
                    text = stringResource(Res.string.courses_next),
                    onClick = onNext,
                )
            }
            // Padding applied before clickable stays outside the tap area, while the small padding
            // applied after it enlarges the target.
            Text(
                text = stringResource(Res.string.courses_watch_again),
                modifier =
                    Modifier
                        .p_t_Md()
                        .clickable(onClick = onReplay)
                        .p_Sm(),
                color = OnVideo,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
    }
}
