package ui.quiz.student

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.QuizBoardRowDto
import kotlinx.coroutines.delay
import ui.common.ProfileImage
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

@Composable
private fun Podium(top: List<QuizBoardRowDto>) {
    // Shown in the order 2nd, 1st, 3rd so the winner stands in the middle; block heights go by rank.
    val order = listOfNotNull(top.getOrNull(1), top.getOrNull(0), top.getOrNull(2))
    val heights = mapOf(1 to 150.dp, 2 to 110.dp, 3 to 80.dp)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        order.forEachIndexed { index, row ->
            // Grow animation: each block grows from zero height, 140 ms after the previous one.
            var grown by remember { mutableStateOf(false) }
            // Keyed on Unit, so this runs once per slot; later recompositions keep grown true and
            // do not replay the animation. The state belongs to the slot position, not to a
            // particular row.
            LaunchedEffect(Unit) {
                // Staggers the blocks by display slot, not by rank: 2nd place starts at 0 ms, 1st
                // at 140 ms and 3rd at 280 ms, so with tween(600) the last one settles at 880 ms.
                delay(140L * index)
                grown = true
            }
            // Ranks outside 1..3 are clamped, so a rank of 5 still gets the 80.dp block and a rank
            // of 0 gets the 150.dp block.
            val target = if (grown) heights[row.rank.coerceIn(1, 3)] ?: 80.dp else 0.dp
            val h by animateDpAsState(target, tween(600))

            // Any rank other than 1 or 2 falls through to orange.
            val tint = when (row.rank) {
                1 -> KitTints.amber
                2 -> KitTints.blue
                else -> KitTints.orange
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProfileImage(modifier = Modifier.size(44.dp), url = row.pic)
                Text(
                    row.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
                Text(
                    "${row.xp} XP",
                    color = tint.solid,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(h)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(if (row.isMe) LorrizaAppTheme.colors.primary else tint.soft),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Text(
                        row.rank.toString(),
                        modifier = Modifier.padding(top = 8.dp),
                        color = if (row.isMe) LorrizaAppTheme.colors.onPrimary else tint.solid,
                        style = LorrizaAppTheme.textStyles.bold.large,
                    )
                }
            }
        }
        Spacer(Modifier.width(1.dp))
    }
}

/* ----------------------------- Rank row ----------------------------- */

@Composable
private fun RankRow(row: QuizBoardRowDto) {
    // isMe wins over isFriend when both are set.
    val base = when {
        row.isMe -> LorrizaAppTheme.colors.primary
        row.isFriend -> LorrizaAppTheme.colors.blue
        else -> LorrizaAppTheme.colors.white
    }
    // Light text only on the two coloured backgrounds, so the foreground always matches the chosen
    // base.
    val fg = if (row.isMe || row.isFriend) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorDark

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(base)
                .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(row.rank.toString(), color = fg, style = LorrizaAppTheme.textStyles.bold.regular)
        Spacer(Modifier.width(12.dp))
        ProfileImage(modifier = Modifier.size(34.dp), url = row.pic)
        Spacer(Modifier.width(10.dp))
        // The name takes the leftover width and ellipsizes, so the XP text always stays at the
        // right edge.
        Text(
            row.name,
            color = fg,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
            style = LorrizaAppTheme.textStyles.medium.regular,
        )
        Text("${row.xp} XP", color = fg, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}

/* ----------------------------- Shimmer rows ----------------------------- */

@Composable
private fun LeaderboardShimmer() =
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // A fixed count of placeholders, whatever the real number of rows.
        repeat(5) {
            ShimmerPlaceholder(modifier = Modifier.fillMaxWidth().height(58.dp), cornerRadius = 16.dp)
        }
    }
