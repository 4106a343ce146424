/*
 * Draws a pulsing placeholder list while content loads. LoadingSkeleton runs one infinite alpha
 * animation on a single Column, which repeats either a row or a card layout count times, depending
 * on kind. Each row or card gets its index so that its line widths vary from neighbouring items.
 * SkeletonLine is the rounded bar that both layouts share.
 */
package ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import ui.theme.LorrizaAppTheme

import utils.lorrizaBorder

/**
 * Skeleton placeholder rendered while content loads. Two kinds are available:
 * a vertical list of rows (avatar plus two lines) and a stack of cards
 * (title line plus a content block).
 */
enum class SkeletonKind { List, Cards }

@Composable
fun LoadingSkeleton(
    modifier: Modifier = Modifier,
    kind: SkeletonKind = SkeletonKind.List,
    count: Int = 6,
) {
    // One transition drives the alpha of the whole Column, so every placeholder inside pulses in
    // step rather than each running its own animation.
    val infinite = rememberInfiniteTransition(label = "skeleton")
    // Alpha falls linearly from 1 to 0.55 over 800 ms and then reverses, so a full fade out and
    // back takes 1600 ms.
    val pulse by infinite.animateFloat(
        initialValue = 1f,
        targetValue = 0.55f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "skeletonAlpha",
    )
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(12.dp)
            .alpha(pulse),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A count of zero or less runs the loop zero times, which leaves only the empty padded
        // Column.
        repeat(count) { i ->
            when (kind) {
                SkeletonKind.List -> SkeletonRow(i)
                SkeletonKind.Cards -> SkeletonCard(i)
            }
        }
    }
}

@Composable
private fun SkeletonRow(i: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .lorrizaBorder()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(LorrizaAppTheme.colors.overlayDark10),
        )
        // weight(1f) gives this column the row width left after the 40dp avatar, so the line
        // fractions below are measured against that remaining width.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
        ) {
            // For example, even indices get 0.55 of the width and odd indices get 0.7.
            SkeletonLine(width = if (i % 2 == 0) 0.55f else 0.7f, height = 13.dp)
            // Indices 0 and 3 get 0.85 and the rest get 0.4. Combined with the line above, the
            // width pattern repeats every six rows.
            SkeletonLine(
                width = if (i % 3 == 0) 0.85f else 0.4f,
                height = 10.dp,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}

@Composable
private fun SkeletonCard(i: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .lorrizaBorder()
            .padding(14.dp),
    ) {
        // The title width alternates between 0.4 for even indices and 0.55 for odd ones.
        SkeletonLine(width = if (i % 2 == 0) 0.4f else 0.55f, height = 13.dp)
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(72.dp)
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                .background(LorrizaAppTheme.colors.overlayDark5),
        )
    }
}

@Composable
private fun SkeletonLine(width: Float, height: androidx.compose.ui.unit.Dp, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth(width)
            .height(height)
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(height / 2))
            .background(LorrizaAppTheme.colors.overlayDark10),
    )
}
