/*
 * Renders leaderboard entries for the student quiz screen. RankRow draws one ranked entry, colored
 * by whether it belongs to the current user, a friend or anyone else. LeaderboardShimmer draws
 * five rounded placeholders in a column while entries are not yet available.
 */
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

/* ----------------------------- Rank row ----------------------------- */

@Composable
private fun RankRow(row: QuizBoardRowDto) {
    // isMe is checked before isFriend, so a row flagged as both gets the primary color, not blue.
    val base = when {
        row.isMe -> LorrizaAppTheme.colors.primary
        row.isFriend -> LorrizaAppTheme.colors.blue
        else -> LorrizaAppTheme.colors.white
    }
    // Both highlighted backgrounds use onPrimary text, and only the plain white background uses
    // dark text, so this condition must stay in step with the branches of base above.
    val fg = if (row.isMe || row.isFriend) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorDark

    // The row lays out its children left to right: rank, avatar, name and XP.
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
        // weight(1f) gives the name all width left after the fixed-size items, which keeps the XP
        // label at the right edge. A long name is cut to one line with an ellipsis instead of
        // pushing XP off the row.
        Text(
            row.name,
            color = fg,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
            style = LorrizaAppTheme.textStyles.medium.regular,
        )
        // The XP value is shown with a suffix; for example, xp 120 reads "120 XP".
        Text("${row.xp} XP", color = fg, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}

/* ----------------------------- Shimmer rows ----------------------------- */

@Composable
private fun LeaderboardShimmer() =
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each placeholder is 58dp tall, which is the row's 12dp top and bottom padding plus its
        // 34dp avatar. Its 16dp corners match RankRow's clip shape.
        repeat(5) {
            ShimmerPlaceholder(modifier = Modifier.fillMaxWidth().height(58.dp), cornerRadius = 16.dp)
        }
    }
