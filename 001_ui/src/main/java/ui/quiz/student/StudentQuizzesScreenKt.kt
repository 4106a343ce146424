/*
 * Renders the quiz leaderboard screen from a QuizBoardUiState and sends back presses and retries
 * to the interActor. QuizBoardContent chooses one of four views: a skeleton while loading with no
 * board yet, an error with retry when there is still no board, a two-column layout on wide pages,
 * or one column capped in width. Both board layouts show either an empty-board message or the
 * Podium plus the player's own standing, and both end with the reset note. Podium reorders up to
 * three rows and grows their blocks one after another.
 */
package ui.quiz.student

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.network.dto.QuizBoardMeDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_board_empty
import lorriza.composeapp.generated.resources.quiz_board_gap
import lorriza.composeapp.generated.resources.quiz_board_me
import lorriza.composeapp.generated.resources.quiz_board_not_yet
import lorriza.composeapp.generated.resources.quiz_board_resets
import lorriza.composeapp.generated.resources.quiz_board_title
import lorriza.composeapp.generated.resources.quiz_board_top
import ui.common.LoadingSkeleton
import ui.kit.KitTopBar
import ui.kit.isWidePage
import ui.quiz.common.QuizLoadError
import ui.theme.LorrizaAppTheme
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow
import data.network.dto.QuizBoardRowDto
import kotlinx.coroutines.delay
import ui.common.ProfileImage
import ui.kit.KitTints

// Content of the quiz board screen: the title bar, then the loading, error,
// wide or narrow layout with the podium and the player's own standing.
@Composable
internal fun QuizBoardContent(uiState: QuizBoardUiState, interActor: QuizBoardInterActor) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // remember(interActor) keeps one method reference across recompositions, so the top bar
        // receives the same callback until the interActor itself changes.
        KitTopBar(
            title = stringResource(Res.string.quiz_board_title),
            onBack = remember(interActor) { interActor::backPress },
        )

        // weight(1f) gives this box all the height left under the top bar.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            val board = uiState.board
            // Branch order matters: a board already present is shown even while isLoading is true,
            // so a refresh keeps the old content on screen.
            when {
                // The skeleton appears only when there is no board yet.
                board == null && uiState.isLoading -> LoadingSkeleton()
                // This branch is reached with no board and isLoading false, which means the load
                // ended without data.
                board == null -> QuizLoadError(
                    message = uiState.loadError,
                    onRetry = remember(interActor) { interActor::refresh },
                )
                // board is smart-cast to non-null from here on, because both null cases are
                // handled above.
                isWidePage() -> {
                    Row(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        horizontalArrangement = Arrangement.spacedBy(32.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // An empty top list shows the flag and message instead of the podium,
                            // and the player's standing is hidden.
                            if (board.top.isEmpty()) {
                                Text(text = "🏁", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 44.sp))
                                Text(
                                    text = stringResource(Res.string.quiz_board_empty),
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                    textAlign = TextAlign.Center,
                                )
                            } else {
                                Text(
                                    text = stringResource(Res.string.quiz_board_top),
                                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                                    color = LorrizaAppTheme.colors.textColorDark,
                                )
                                Podium(board.top)
                            }
                        }
                        // The right column sits 40 dp lower so the player's card starts beside the
                        // podium rather than beside its heading.
                        Column(
                            modifier = Modifier.weight(1f).padding(top = 40.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // board.me is passed as is, whether set or not; the narrow layout
                            // builds the same standing inline as text.
                            if (board.top.isNotEmpty()) BoardMe(board.me)
                            Text(
                                text = stringResource(Res.string.quiz_board_resets),
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                color = LorrizaAppTheme.colors.textColorLight,
                            )
                        }
                    }
                }
                else -> {
                    // widthIn(max = 560.dp) comes before fillMaxSize, so on mid-size screens the
                    // column stops at 560 dp and the parent's TopCenter alignment centres it.
                    Column(
                        modifier = Modifier.widthIn(max = 560.dp).fillMaxSize().padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Same empty-board rule as the wide layout.
                        if (board.top.isEmpty()) {
                            Text(text = "🏁", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 44.sp))
                            Text(
                                text = stringResource(Res.string.quiz_board_empty),
                                style = LorrizaAppTheme.textStyles.normal.small,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                textAlign = TextAlign.Center,
                            )
                        } else {
                            Text(
                                text = stringResource(Res.string.quiz_board_top),
                                style = LorrizaAppTheme.textStyles.semiBold.regular,
                                color = LorrizaAppTheme.colors.textColorDark,
                            )
                            Podium(board.top)

                            // With no me entry the not-yet string is shown. Otherwise the gap
                            // sentence is added only when gapToNext is above zero and nextName is
                            // set. For example, rank 5, xp 120 and gapToNext 30 give the me string
                            // for 5 and 120, a space, then the gap string for 30 and nextName. A
                            // gap of 0 gives the me string alone.
                            val meText = board.me?.let {
                                if (it.gapToNext > 0 && it.nextName != null) {
                                    stringResource(Res.string.quiz_board_me, it.rank, it.xp) + " " +
                                        stringResource(Res.string.quiz_board_gap, it.gapToNext, it.nextName)
                                } else {
                                    stringResource(Res.string.quiz_board_me, it.rank, it.xp)
                                }
                            } ?: stringResource(Res.string.quiz_board_not_yet)

                            // clip comes before background so the card fill follows the rounded
                            // corners; the border uses the same 14 dp shape and is drawn on top of
                            // the fill.
                            Text(
                                text = meText,
                                style = LorrizaAppTheme.textStyles.medium.small,
                                color = LorrizaAppTheme.colors.textColorDark,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
                                    .border(2.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(14.dp))
                                    .padding(14.dp),
                            )
                        }
                        // The reset note is shown in every board state, including an empty board.
                        Text(
                            text = stringResource(Res.string.quiz_board_resets),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = LorrizaAppTheme.colors.textColorLight,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun Podium(top: List<QuizBoardRowDto>) {
    // Shown in the order 2nd, 1st, 3rd so the winner stands in the middle; block heights go by rank.
    val order = listOfNotNull(top.getOrNull(1), top.getOrNull(0), top.getOrNull(2))
    val heights = mapOf(1 to 150.dp, 2 to 110.dp, 3 to 80.dp)

    // A fixed 260 dp row with bottom alignment makes every block rise from one shared baseline,
    // whatever its height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // index is the display position, not the rank. The second-place row starts at once, the
        // winner after 140 ms and third place after 280 ms. With two rows the third getOrNull
        // gives null and is dropped, so only two columns appear; rows past the third are never
        // shown.
        order.forEachIndexed { index, row ->
            // Grow animation: each block grows from zero height, 140 ms after the previous one.
            var grown by remember { mutableStateOf(false) }
            // The Unit key runs this effect once per entry while it stays in composition. Because
            // there is no key per row, grown follows the position in the list, so a later change
            // of rows does not replay the growth.
            LaunchedEffect(Unit) {
                delay(140L * index)
                grown = true
            }
            // Heights stay at 0 dp until grown is set. After that a rank of 0 or below gets 150 dp
            // and a rank of 4 or more gets 80 dp.
            val target = if (grown) heights[row.rank.coerceIn(1, 3)] ?: 80.dp else 0.dp
            // The animation starts at 0 dp because grown starts false, then eases to the target
            // over 600 ms whenever the target changes.
            val h by animateDpAsState(target, tween(600))

            // The tint uses the raw rank without clamping, so any rank other than 1 or 2 is
            // orange.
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
                // Names are limited to two lines with an ellipsis so a long name cannot push the
                // block down unevenly.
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
                // The player's own block uses the primary colour instead of the rank tint, so it
                // stands out at any rank.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(h)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(if (row.isMe) LorrizaAppTheme.colors.primary else tint.soft),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The rank label switches to onPrimary on the player's block so it stays
                    // readable against the primary fill.
                    Text(
                        row.rank.toString(),
                        modifier = Modifier.padding(top = 8.dp),
                        color = if (row.isMe) LorrizaAppTheme.colors.onPrimary else tint.solid,
                        style = LorrizaAppTheme.textStyles.bold.large,
                    )
                }
            }
        }
        // The spacer takes part in spacedBy, adding a 10 dp gap plus 1 dp at the end of the row;
        // the weighted columns share the width that is left.
        Spacer(Modifier.width(1.dp))
    }
}
