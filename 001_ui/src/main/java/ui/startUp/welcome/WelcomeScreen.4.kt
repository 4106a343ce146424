/*
 * Drives a looping card animation: a step index that cycles through 0, 1, 2 and two endless float
 * animations are built here, then handed with the current month's name to ADayCard inside a
 * KitListCard.
 */
package ui.startUp.welcome

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import ui.kit.KitListCard
import utils.newLocalDate

@Composable
internal fun ADay() {
    // The index starts at 0 and stays within 0..2 because of the modulo below.
    val lit = remember { mutableIntStateOf(0) }
    // Moves the highlighted line forward every 1.6 s, cycling through three lines.
    LaunchedEffect(Unit) { while (true) { delay(1600); lit.intValue = (lit.intValue + 1) % 3 } }
    // One infinite transition runs both float animations.
    val t = rememberInfiniteTransition()
    // Rises 0.35 to 0.95 over 2.4 s, then plays back, so one full cycle takes 4.8 s.
    val fill = t.animateFloat(0.35f, 0.95f, infiniteRepeatable(tween(2400, easing = FastOutSlowInEasing), RepeatMode.Reverse))
    // Rises 0.45 to 1 in 1 s and reverses, so it swings twice as fast as fill.
    val pulse = t.animateFloat(0.45f, 1f, infiniteRepeatable(tween(1000), RepeatMode.Reverse))
    // An enum name such as MARCH becomes "march", then "March".
    val month = newLocalDate().month.name.lowercase().replaceFirstChar { it.uppercase() }
    // The State objects themselves are passed, not their current values.
    KitListCard { ADayCard(month, pulse, lit, fill) }
}
