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
private fun ADay() {
    // Index of the highlighted line, always 0, 1 or 2.
    var lit by remember { mutableIntStateOf(0) }
    // Moves the highlighted line forward every 1.6 s, cycling through three lines.
    LaunchedEffect(Unit) { while (true) { delay(1600); lit = (lit + 1) % 3 } }
    val t = rememberInfiniteTransition()
    // Reverse mode runs 0.35 to 0.95 over 2.4 s, then back, so the bar never jumps.
    val fill by t.animateFloat(0.35f, 0.95f, infiniteRepeatable(tween(2400, easing = FastOutSlowInEasing), RepeatMode.Reverse))
    // One 2 s cycle: alpha rises from 0.45 to 1 in 1 s, then falls back.
    val pulse by t.animateFloat(0.45f, 1f, infiniteRepeatable(tween(1000), RepeatMode.Reverse))
    // Enum names are upper case, so MARCH becomes "March".
    val month = newLocalDate().month.name.lowercase().replaceFirstChar { it.uppercase() }
    KitListCard {
        Text("📅  $month.", color = colors.ink)
        Spacer(Modifier.height(6.dp))
        Text("day 24.  two timers running:", style = TextStyle(color = colors.ink3), level = TypeLevel.Caption)
        Spacer(Modifier.height(6.dp))
        // The modulo 3 in the ticker must match this list's size, or an extra entry would never be
        // highlighted.
        listOf("⌚  you spoke for 34 min", "☕  chain cycle finished", "🧠  your brain is ready")
            .forEachIndexed { i, t -> Text(t, if (i == lit) TypeLevel.Caption else TypeLevel.CaptionSmall,
                color = colors.ink2.copy(alpha = if (i == lit) 1f else 0.5f)) }
        Spacer(Modifier.height(8.dp))
        val barShape = RoundedCornerShape(2.dp)
        Column(Modifier.fillMaxWidth().height(5.dp).clip(barShape).background(colors.line)) {
            // The fill uses the track's clip shape so its end stays rounded; fill 0.35 covers 35%
            // of the width.
            Box(Modifier.fillMaxWidth(fill).fillMaxHeight().clip(barShape).background(colors.play))
        }
        Spacer(Modifier.height(8.dp))
        Text("a quiet dopamine bath.\nhe's fed for a week.", fontStyle = FontStyle.Italic, style = TextStyle(color = colors.ink2),
            level = TypeLevel.Caption,
            lineHeight = 14.sp)
        Spacer(Modifier.height(8.dp))
        Text("kit instances today:", style = TextStyle(color = colors.ink3),
            level = TypeLevel.CaptionSmall)
        Spacer(Modifier.height(2.dp))
        // Index 3 is the last entry and the only one that pulses, so reordering the list moves the
        // pulse.
        listOf("🧹  3, 48, 180", "💎  jackpot = target hit", "⭐  2 · first month", "🍀  required run?")
            .forEachIndexed { i, t -> Text(t, color = colors.ink2, modifier = (if (i == 3) Modifier.alpha(pulse) else Modifier)) }
    }
}
