/*
 * Holds four fixed composable lambdas for the quiz editor screen, each styled from
 * LorrizaAppTheme. The first two are AnimatedContentScope extensions that take a target value,
 * which is the shape AnimatedContent expects for its content, so the text is rebuilt for each new
 * count or mode flag. The last two take no input.
 */
package ui.quiz.editor

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_mode_practice_hint
import lorriza.composeapp.generated.resources.quiz_mode_test_hint
import lorriza.composeapp.generated.resources.quiz_students_will_get

import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsQuizEditorScreen {
    /**
     * n is formatted into the students-will-get string resource and shown in the theme's playGreen
     * colour.
     */
    val studentsWillGetText: @Composable AnimatedContentScope.(Int) -> Unit = { n: Int ->
        Text(
            stringResource(Res.string.quiz_students_will_get, n),
            color = LorrizaAppTheme.colors.playGreen,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
    /**
     * A true test flag selects the test-mode hint, and false selects the practice hint.
     */
    val modeHintText: @Composable AnimatedContentScope.(Boolean) -> Unit = { test: Boolean ->
        Text(
            stringResource(if (test) Res.string.quiz_mode_test_hint else Res.string.quiz_mode_practice_hint),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
    /**
     * A null contentDescription marks the icon as decorative for accessibility services. The size
     * is fixed at 26 dp.
     */
    val checkIcon: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = LorrizaAppTheme.colors.playGreen
        )
    }
    /**
     * Keeps the theme's bold extraLarge style but overrides only its font size, to 44 sp.
     */
    val partyEmoji: @Composable () -> Unit = {
        Text("🎉", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 44.sp))
    }
}
