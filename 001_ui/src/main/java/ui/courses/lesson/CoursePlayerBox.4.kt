/*
 * Preview-only code. The provider supplies four player states: loading, error, ready and not yet
 * open. The preview renders CoursePlayerBox once for each state inside the app theme.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_t_Md

/**
 * White so the text stays readable on the cover's black background.
 */
private val OnVideo = Color.White

/**
 * Each value becomes its own preview, so one annotation renders all four states.
 */
class CoursePlayerProvider : PreviewParameterProvider<State> {
    override val values = sequenceOf(
        State.Loading,
        State.Error("Video is not available! Please try again later."),
        State.Ready("001"),
        State.NotOpen("2023/08/05 07:00")
    )
}

@Preview
@Composable
private fun PreviewCoursePlayerBox(
    @PreviewParameter(CoursePlayerProvider::class)
    state: State
) {
    LorrizaAppTheme {
        // The preview has no ViewModel, so retry is an empty lambda and tapping retry does
        // nothing.
        CoursePlayerBox(
            state = state,
            retry = {}
        )
    }
}
