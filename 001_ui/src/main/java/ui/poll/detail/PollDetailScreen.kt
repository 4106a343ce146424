/*
 * Shows the results of one poll: a top bar with back navigation, then either a loading skeleton or
 * a lazy list. The list holds the question, one card per option with its vote count and a
 * proportional bar, and a list of respondents with the option text they picked. Every tally is
 * recomputed from uiState.resultRows on each composition, and a row whose selectedPollOptionId is
 * null counts as not voted. The interActor is used only for the back press.
 */
package ui.poll.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.Poll
import data.domain.model.PollOption
import data.domain.useCaseModel.PollVoteWithStudentName
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_not_voted
import lorriza.composeapp.generated.resources.notices_not_voted_yet
import lorriza.composeapp.generated.resources.notices_poll_results
import lorriza.composeapp.generated.resources.notices_results
import lorriza.composeapp.generated.resources.notices_votes
import lorriza.composeapp.generated.resources.notices_who_voted
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitListHeading
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Holds no state of its own, so everything drawn comes from uiState and changes only when the
 * caller passes a new state.
 */
@Composable
fun PollDetailScreen(
    uiState: PollDetailUiState,
    interActor: PollDetailInterActor
) {
    ScreenLayout() {
        // The list-column count comes from the composition local and is applied only to the
        // respondent cards; the option cards use cardItems' default layout.
        val cols = localListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.notices_poll_results), interActor::backPress)

            // weight(1f) gives this box all the height left under the top bar, and TopCenter keeps
            // the narrower page-width list at the top.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                val poll = uiState.poll
                // A null poll keeps the skeleton up even after loading ends; because poll is a
                // local val, it is smart-cast to non-null in the else branch.
                if (uiState.isLoading || poll == null) {
                    LoadingSkeleton(kind = SkeletonKind.List, count = 4)
                } else {
                    // Maps each option id to its text so respondent rows can show a label; if two
                    // options share an id, associate keeps the last one.
                    val optionTextById = uiState.options.associate { it.pollOptionId to it.optionText }
                    // Tallies rows per selected option, skipping nulls: selections A, A, B and
                    // null give {A: 2, B: 1}. Each row is counted, not each distinct student.
                    val countByOption = uiState.resultRows
                        .filter { it.selectedPollOptionId != null }
                        .groupingBy { it.selectedPollOptionId }
                        .eachCount()
                    // Continuing the example, one null row gives notVotedCount 1, and four rows
                    // give votedCount 3.
                    val notVotedCount = uiState.resultRows.count { it.selectedPollOptionId == null }
                    // At least 1 so the vote bars never divide by zero
                    val votedCount = (uiState.resultRows.size - notVotedCount).coerceAtLeast(1)

                    LazyColumn(
                        modifier = Modifier.pageWidth().fillMaxSize(),
                        contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp)
                    ) {
                        // The fixed keys "q" and "whoHead" and the "o_" and "r_" prefixes below
                        // keep every item key in this LazyColumn unique, which it requires.
                        item(key = "q") {
                            Text(
                                text = poll.question,
                                style = LorrizaAppTheme.textStyles.semiBold.regular,
                                color = LorrizaAppTheme.colors.textColorDark,
                                modifier = Modifier.padding(horizontal = 20.dp)
                            )
                            // The heading pairs the results title with the number of rows that
                            // have no selection.
                            KitListHeading(
                                stringResource(Res.string.notices_results),
                                stringResource(Res.string.notices_not_voted_yet, notVotedCount)
                            )
                        }

                        // An option that no row selected has no entry in countByOption, so it
                        // shows 0 votes and an empty bar.
                        cardItems(uiState.options, key = { "o_${it.pollOptionId}" }) { option ->
                            val n = countByOption[option.pollOptionId] ?: 0
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 14.dp, vertical = 12.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = option.optionText,
                                        style = LorrizaAppTheme.textStyles.medium.small,
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        modifier = Modifier.weight(1f)
                                    )
                                    Text(
                                        text = stringResource(Res.string.notices_votes, n),
                                        style = LorrizaAppTheme.textStyles.semiBold.small,
                                        color = LorrizaAppTheme.colors.primary
                                    )
                                }
                                // This is the grey track: full width, 6dp high, with 50 percent
                                // corners for a pill shape.
                                Box(
                                    Modifier
                                        .padding(top = 8.dp)
                                        .fillMaxWidth()
                                        .height(6.dp)
                                        .clip(RoundedCornerShape(50))
                                        .background(LorrizaAppTheme.colors.overlayDark5)
                                ) {
                                    // The fill width is n divided by votedCount, so option A in
                                    // the example fills 2/3 of the track. When nobody voted,
                                    // votedCount is 1 and n is 0, so the bar stays empty.
                                    Box(
                                        Modifier
                                            .fillMaxWidth(n.toFloat() / votedCount)
                                            .fillMaxHeight()
                                            .clip(RoundedCornerShape(50))
                                            .background(LorrizaAppTheme.colors.primary)
                                    )
                                }
                            }
                        }

                        // The "who voted" section is left out entirely when there are no result
                        // rows.
                        if (uiState.resultRows.isNotEmpty()) {
                            item(key = "whoHead") {
                                KitListHeading(stringResource(Res.string.notices_who_voted))
                            }
                            // distinctBy keeps the first row for each studentId, which also keeps
                            // the "r_" keys unique; the tallies above still count every row.
                            val rows = uiState.resultRows.distinctBy { it.studentId }
                            cardItems(rows, key = { "r_${it.studentId}" }, columns = cols) { row ->
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 14.dp, vertical = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = row.studentName,
                                        style = LorrizaAppTheme.textStyles.normal.small,
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        modifier = Modifier.weight(1f)
                                    )
                                    // The choice is null both when the student has no selection
                                    // and when the selected id is not among the options; both
                                    // cases fall back to the not-voted label.
                                    val choice = row.selectedPollOptionId?.let { optionTextById[it] }
                                    Text(
                                        text = choice ?: stringResource(Res.string.notices_not_voted),
                                        style = LorrizaAppTheme.textStyles.medium.extraSmall,
                                        color = if (choice != null) LorrizaAppTheme.colors.textColorDark
                                        else LorrizaAppTheme.colors.textColorLight
                                    )
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
