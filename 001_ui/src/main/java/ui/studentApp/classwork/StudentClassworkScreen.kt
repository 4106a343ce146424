/*
 * Renders a student's classwork screen from a StudentClassworkUiState and reports back presses to
 * the StudentClassworkInterActor. StudentClassworkScreen picks one of three bodies from the list
 * and loading flag: a loading skeleton, an empty state, or a lazy list. The list opens with
 * ClassworkStatsHeader, which shows the item count and the number of distinct batch names. Each
 * entry is then drawn as a ClassworkCard through gridItems, using the column count from
 * LocalListColumns. No state is kept here, so every count and flag is derived again from uiState
 * on each recomposition.
 */
package ui.studentApp.classwork

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.batches
import lorriza.composeapp.generated.resources.by_author
import lorriza.composeapp.generated.resources.classworks
import lorriza.composeapp.generated.resources.my_classwork
import lorriza.composeapp.generated.resources.no_classwork
import lorriza.composeapp.generated.resources.no_classwork_description
import ui.batch.components.BatchIcon
import ui.common.AttachmentViewer
import ui.common.EmptyState
import ui.common.LinkifiedText
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

@Composable
fun StudentClassworkScreen(
    uiState: StudentClassworkUiState,
    interActor: StudentClassworkInterActor,
) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.my_classwork),
                onBack = { interActor.onBackPress() },
            )

            // weight(1f) gives this box all the height left under the top bar, so the list scrolls
            // inside it rather than pushing the bar off screen.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The branches are checked in order, so the skeleton appears only while loading
                // with nothing to show yet. If a load is running but items already exist, the list
                // stays visible. An empty list that is not loading falls through to the empty
                // state.
                when {
                    uiState.classworkList.isEmpty() && uiState.isLoading -> {
                        LoadingSkeleton()
                    }

                    uiState.classworkList.isEmpty() -> {
                        EmptyState(
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(Res.string.no_classwork),
                            description = stringResource(Res.string.no_classwork_description),
                        )
                    }

                    else -> {
                        // Counts distinct batch names, not items; for example, three entries in
                        // batches "A", "A" and "B" give 2.
                        val batchCount = uiState.classworkList.map { it.batchName }.distinct().size
                        // Read outside the LazyColumn content lambda, because that lambda is not
                        // composable and cannot read a composition local.
                        val lColumns = LocalListColumns.current
                        LazyColumn(modifier = Modifier.pageWidth(720.dp).fillMaxSize()) {
                            item {
                                ClassworkStatsHeader(
                                    total = uiState.classworkList.size,
                                    batches = batchCount,
                                    modifier =
                                        Modifier.fillMaxWidth().padding(16.dp).padding(top = 4.dp),
                                )
                            }
                            // With the same distinct count, "A", "A", "B" gives true, while all
                            // entries in "A" gives false. The per-card batch row is therefore
                            // hidden when every card would show the same batch.
                            val showBatch =
                                uiState.classworkList.map { it.batchName }.distinct().size > 1
                            // Each entry is keyed by its id rather than its position, so the lazy
                            // layout can match items across recompositions when the list changes.
                            gridItems(uiState.classworkList, key = { it.id }, columns = lColumns) { classwork ->
                                ClassworkCard(
                                    classwork = classwork,
                                    showBatch = showBatch,
                                    modifier =
                                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                                )
                            }
                            // Leaves empty space after the last card so it does not end flush with
                            // the bottom edge.
                            item { Spacer(modifier = Modifier.height(32.dp)) }
                        }
                    }
                }
            }
        }
    }
}

// ── Stats Header ─────────────────────────────────────────────────────────────

@Composable
private fun ClassworkStatsHeader(
    total: Int,
    batches: Int,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min sizes the row to its tallest cell. This gives the divider's fillMaxHeight
    // a bounded height to fill, so the line spans exactly the height of the cells.
    Row(modifier = modifier.lorrizaBorder().height(IntrinsicSize.Min)) {
        // Both cells use weight(1f), so they split the row width equally on either side of the 1dp
        // divider.
        StatsCell(value = total.toString(), label = stringResource(Res.string.classworks), modifier = Modifier.weight(1f))
        Box(
            modifier =
                Modifier.width(1.dp)
                    .fillMaxHeight()
                    .background(LorrizaAppTheme.colors.overlayDark10)
        )
        // The singular label is used only for exactly one batch. Any other count, including zero,
        // uses the plural. On this screen the list is never empty, so the count is at least 1.
        StatsCell(
            value = batches.toString(),
            label = if (batches == 1) stringResource(Res.string.batch) else stringResource(Res.string.batches),
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Stacks a teal value over a smaller light label, both centred horizontally within the width the
 * caller assigns.
 */
@Composable
private fun StatsCell(value: String, label: String, modifier: Modifier) {
    Column(modifier = modifier.padding(horizontal = 8.dp, vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            color = LorrizaAppTheme.colors.playTeal,
            style = LorrizaAppTheme.textStyles.bold.regular,
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            textAlign = TextAlign.Center,
        )
    }
}

// ── Classwork Card ────────────────────────────────────────────────────────────

@Composable
private fun ClassworkCard(
    classwork: ClassworkItem,
    showBatch: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.lorrizaBorder().padding(horizontal = 14.dp, vertical = 12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the date take all the space the teacher text does not need, which
            // pushes the teacher name to the row's end.
            Text(
                text = classwork.date,
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.playTeal,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
            // Blank names, including whitespace-only ones, are skipped so the "by" label never
            // appears without an author.
            if (classwork.teacherName.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.by_author, classwork.teacherName),
                    color = LorrizaAppTheme.colors.playAmber,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }

        // Null and blank subjects are both dropped. The spacer sits inside the let block, so a
        // missing subject leaves no extra gap.
        classwork.subjectName?.takeIf { it.isNotBlank() }?.let { subject ->
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subject,
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        // LinkifiedText is used for the body so any links in the classwork text are rendered by
        // that shared component.
        LinkifiedText(
            text = classwork.classworkInfo,
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = LorrizaAppTheme.colors.textColorDark,
        )

        // The spacer and viewer are added only when attachments exist, so cards without files end
        // directly after the text.
        if (classwork.attachments.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            AttachmentViewer(attachments = classwork.attachments)
        }

        // showBatch comes from the whole list, so either every card shows this row or none does.
        if (showBatch) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                BatchIcon(
                    modifier = Modifier.size(14.dp),
                    image = classwork.batchImage,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = classwork.batchName,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}
