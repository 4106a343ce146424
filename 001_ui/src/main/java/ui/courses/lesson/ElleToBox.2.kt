/*
 * Draws a faint text overlay for a video player and formats speed labels. Watermark keeps its
 * position in remembered state, and a keyed coroutine loop replaces that state every 8 seconds,
 * which recomposes the Text at a new alignment.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.delay
import kotlin.random.Random
import ui.theme.LorrizaAppTheme
import utils.p_Md

private val OnVideo = Color.White

/**
 * Whole speeds drop the decimal part: 2.0f becomes "2", while 1.5f stays "1.5".
 */
internal fun formatSpeed(speed: Float): String =
    if (speed % 1f == 0f) speed.toInt().toString() else speed.toString()

/**
 * Faint text overlay on the player. It jumps to a random spot every 8 seconds, and a black
 * shadow keeps it readable over the video.
 */
@Composable
internal fun Watermark(text: String) {
    // A blank text returns before remember and LaunchedEffect run, so no move loop is started.
    if (text.isBlank()) return
    val bias = remember { mutableStateOf(BiasAlignment(horizontalBias = -0.6f, verticalBias = -0.6f)) }
    // Keyed on text, so a new text cancels and restarts the loop, and the next move comes 8
    // seconds after the change.
    LaunchedEffect(text) {
        while (true) {
            delay(8_000)
            // nextFloat is in [0, 1), so each bias falls in [-0.8, 0.8); for example, 0.5 gives
            // 0.0, which is centered.
            bias.value = BiasAlignment(
                horizontalBias = Random.nextFloat() * 1.6f - 0.8f,
                verticalBias = Random.nextFloat() * 1.6f - 0.8f,
            )
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Text(
            text = text,
            style = TextStyle(shadow = Shadow(color = Color.Black, blurRadius = 4f)).merge(
                LorrizaAppTheme.textStyles.medium.small,
            ),
            color = OnVideo.copy(alpha = 0.35f),
            modifier = Modifier.align(bias.value).p_Md(),
        )
    }
}
