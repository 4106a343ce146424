/*
 * Renders the quiz list screen: a top bar with per-tab counts, then a loading skeleton, a load
 * error with retry, a first-quiz intro, or a grid of quiz cards for the selected tab.
 * QuizListUiState is the only input. Every user action goes out through QuizListInterActor:
 * refresh, selectTab, newQuiz, open, dismissPasteTip and backPress. QuizListScreen picks which
 * body to show, QuizRows filters the quizzes through uiState.inTab and lays them out, and QuizRow
 * draws one QuizDto. newQuiz receives false from the make buttons and the add button, and true
 * from the paste tip and paste button.
 */
package ui.quiz.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.QuizDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dismiss
import lorriza.composeapp.generated.resources.quiz_all_students
import lorriza.composeapp.generated.resources.quiz_avg
import lorriza.composeapp.generated.resources.quiz_draft_questions
import lorriza.composeapp.generated.resources.quiz_empty_closed
import lorriza.composeapp.generated.resources.quiz_empty_drafts
import lorriza.composeapp.generated.resources.quiz_empty_live
import lorriza.composeapp.generated.resources.quiz_first_body
import lorriza.composeapp.generated.resources.quiz_first_example_meta
import lorriza.composeapp.generated.resources.quiz_first_example_title
import lorriza.composeapp.generated.resources.quiz_first_title
import lorriza.composeapp.generated.resources.quiz_make
import lorriza.composeapp.generated.resources.quiz_new
import lorriza.composeapp.generated.resources.quiz_paste_questions
import lorriza.composeapp.generated.resources.quiz_paste_tip_body
import lorriza.composeapp.generated.resources.quiz_paste_tip_label
import lorriza.composeapp.generated.resources.quiz_paste_tip_title
import lorriza.composeapp.generated.resources.quiz_played_of
import lorriza.composeapp.generated.resources.quiz_questions_n
import lorriza.composeapp.generated.resources.quiz_tab_closed
import lorriza.composeapp.generated.resources.quiz_tab_drafts
import lorriza.composeapp.generated.resources.quiz_tab_live
import lorriza.composeapp.generated.resources.quiz_title
import ui.common.DisposableEffectOnResume
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitAddFab
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitProgressBar
import ui.kit.KitSecondaryButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitTryCard
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.pageWidth
import ui.quiz.common.QuizInviteCard
import ui.quiz.common.QuizLoadError
import ui.quiz.common.QuizStatusPill
import ui.quiz.common.pctTint
import ui.quiz.common.quizClosesLabel
import ui.quiz.common.quizModeLabel
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

@Composable
fun QuizListScreen(uiState: QuizListUiState, interActor: QuizListInterActor) {
    // Reload the list each time the screen is resumed.
    DisposableEffectOnResume { interActor.refresh() }

    // Tab order comes from the enum entries. The selected index and the index passed back by
    // onSelect both refer to this same list, so tab bar positions stay aligned with the enum.
    val tabs = QuizListTab.entries
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.quiz_title),
                onBack = interActor::backPress,
                tabs = if (uiState.quizzes.isEmpty()) null else {
                    {
                        // The tab bar is only supplied when at least one quiz exists. With an
                        // empty list the top bar gets null and shows no tabs, even while loading.
                        KitBarTabs(
                            tabs = tabs.map { t ->
                                val n = uiState.inTab(t).size
                                val label = when (t) {
                                    QuizListTab.Live -> stringResource(Res.string.quiz_tab_live)
                                    QuizListTab.Drafts -> stringResource(Res.string.quiz_tab_drafts)
                                    QuizListTab.Closed -> stringResource(Res.string.quiz_tab_closed)
                                }
                                // A non-zero count is appended in parentheses; for example, 3
                                // drafts gives the drafts label followed by " (3)". A zero count
                                // leaves the label bare instead of showing "(0)".
                                KitBarTab(label + if (n > 0) " ($n)" else "")
                            },
                            selected = tabs.indexOf(uiState.tab),
                            onSelect = { interActor.selectTab(tabs[it]) },
                        )
                    }
                },
            )

            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Branch order matters. Loading and error states only replace the body when no
                // quizzes are held, so a refresh over existing data keeps the rows visible. If
                // loading and an error are both set on an empty list, the skeleton wins.
                when {
                    uiState.isLoading && uiState.quizzes.isEmpty() -> LoadingSkeleton()
                    uiState.loadError != null && uiState.quizzes.isEmpty() ->
                        QuizLoadError(uiState.loadError, interActor::refresh)
                    uiState.quizzes.isEmpty() ->
                        FirstQuiz(canManage = uiState.canManage, interActor)

                    else -> QuizRows(uiState, interActor)
                }
                // The add button is hidden on an empty list because FirstQuiz offers its own
                // create buttons to managers.
                if (uiState.canManage && uiState.quizzes.isNotEmpty()) {
                    KitAddFab(
                        text = stringResource(Res.string.quiz_new),
                        icon = Icons.Outlined.Add,
                        onClick = { interActor.newQuiz(false) },
                    )
                }
            }
        }
    }
}

@Composable
private fun QuizRows(uiState: QuizListUiState, interActor: QuizListInterActor) {
    // Only quizzes belonging to the selected tab are listed; inTab decides membership.
    val rows = uiState.inTab(uiState.tab)
    // The column count comes from a composition local, so the surrounding layout decides how many
    // cards sit side by side.
    val cols = LocalListColumns.current
    LazyColumn(
        modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
        contentPadding = PaddingValues(top = 12.dp, bottom = kitFabClearance),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The paste tip sits above the rows in whichever tab is selected, as long as showPasteTip
        // is set. Its try action starts a new quiz in paste mode.
        if (uiState.showPasteTip) {
            item(key = "tip") {
                KitTryCard(
                    icon = Icons.Outlined.ContentPaste,
                    eyebrow = stringResource(Res.string.quiz_paste_tip_label),
                    title = stringResource(Res.string.quiz_paste_tip_title),
                    body = stringResource(Res.string.quiz_paste_tip_body),
                    tint = KitTints.teal,
                    dismissLabel = stringResource(Res.string.dismiss),
                    onTry = { interActor.newQuiz(true) },
                    onDismiss = interActor::dismissPasteTip,
                )
            }
        }

        // An empty tab gets a tab-specific message. gridItems below still runs, but with an empty
        // list it adds nothing.
        if (rows.isEmpty()) {
            item(key = "empty") {
                Text(
                    text = when (uiState.tab) {
                        QuizListTab.Live -> stringResource(Res.string.quiz_empty_live)
                        QuizListTab.Drafts -> stringResource(Res.string.quiz_empty_drafts)
                        QuizListTab.Closed -> stringResource(Res.string.quiz_empty_closed)
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
        }

        // Cards are keyed by quizId so the lazy list can track each card across refreshes and tab
        // changes. Tapping a card passes that quiz to open.
        gridItems(rows, { it.quizId }, columns = cols) { quiz ->
            QuizRow(quiz, uiState.batchNames) {
                interActor.open(quiz)
            }
        }
    }
}

@Composable
private fun QuizRow(quiz: QuizDto, batchNames: Map<Int, String>, onClick: () -> Unit) {
    // Quizzes targeting "all" show the all-students label. Otherwise each batch id is looked up in
    // batchNames, and ids without a name are dropped. For example, ids [4, 7] with only 4 mapped
    // to "Year 9" give "Year 9". If no id resolves, a dash is shown.
    val who = if (quiz.targetType == "all") {
        stringResource(Res.string.quiz_all_students)
    } else {
        quiz.targetBatchIds.mapNotNull { batchNames[it] }.joinToString(", ").ifEmpty { "—" }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tests get the timer icon in violet; everything else gets the extension icon in
            // orange.
            KitIconSquare(
                icon = if (quiz.isTest) Icons.Outlined.Timer else Icons.Outlined.Extension,
                tint = if (quiz.isTest) KitTints.violet else KitTints.orange,
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    text = quiz.title,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                )
                // The subtitle joins audience, question count and mode with middle dots on one
                // line, ellipsized when the audience list is long.
                Text(
                    text = "$who · ${stringResource(Res.string.quiz_questions_n, quiz.questionCount)} · " +
                        quizModeLabel(quiz.isTest),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // The status pill sits at the right end of the header row, after the weighted text
            // column takes the remaining width.
            QuizStatusPill(quiz.status)
        }
        // Drafts show only how many questions they have, since no one has played them yet. Any
        // other status shows play progress.
        if (quiz.status == "draft") {
            Text(
                text = stringResource(Res.string.quiz_draft_questions, quiz.questionCount),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        } else {
            // The share is played over targeted, with a zero-target guard to avoid dividing by
            // zero. For example, 12 played of 30 gives 0.4, and a target count of 0 gives 0.
            val share = if (quiz.targetCount > 0) quiz.playedCount.toFloat() / quiz.targetCount else 0f
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.quiz_played_of, quiz.playedCount, quiz.targetCount),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
                KitProgressBar(
                    progress = share,
                    color = LorrizaAppTheme.colors.playGreen,
                    modifier = Modifier.weight(1f),
                    height = 6.dp,
                )
                // The average pill appears only when avgPct is non-null. pctTint picks its colour
                // from the same percentage.
                quiz.avgPct?.let { pct ->
                    KitPill(stringResource(Res.string.quiz_avg, pct), pctTint(pct))
                }
            }
            // Only live quizzes show when they close. Other non-draft statuses show progress
            // without a closing line.
            if (quiz.status == "live") {
                Text(
                    text = quizClosesLabel(quiz.closesAt),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}

@Composable
private fun FirstQuiz(canManage: Boolean, interActor: QuizListInterActor) {
    // The intro column is capped at 560 dp and scrolls vertically, so the text, example card and
    // buttons stay reachable on short screens.
    Column(
        modifier = Modifier.pageWidth(560.dp).fillMaxSize()
            .verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            text = stringResource(Res.string.quiz_first_title),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.bold.large,
        )
        Text(
            text = stringResource(Res.string.quiz_first_body),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        // The example card is built from fixed string resources, not from any quiz data, and is
        // always shown as a non-test, non-new quiz.
        QuizInviteCard(
            title = stringResource(Res.string.quiz_first_example_title),
            meta = stringResource(Res.string.quiz_first_example_meta),
            isTest = false, isNew = false,
        )
        // Only users who can manage quizzes get the create buttons. Others see just the
        // explanation and the example card.
        if (canManage) {
            Spacer(Modifier.height(4.dp))
            KitPrimaryButton(
                text = stringResource(Res.string.quiz_make),
                onClick = { interActor.newQuiz(false) },
            )
            KitSecondaryButton(
                text = stringResource(Res.string.quiz_paste_questions),
                onClick = { interActor.newQuiz(true) },
            )
        }
    }
}
