/*
 * Renders the question-paper list screen from a QuestionPapersUiState and reports refresh, back
 * and portal taps to a QuestionPapersInterActor. QuestionPapersScreen shows either a loading
 * skeleton or a lazy list, and a floating button sits over both. The list starts with a hint row
 * and then has one PaperCard per paper, laid out in the current column count. PaperCard joins the
 * optional paper fields into one metadata line and passes the PDF and answer-key file ids to
 * AttachmentViewer under sanitized file names. The screen only reads uiState; every change goes
 * back through interActor.
 */
package ui.questionPapers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.AttachmentFileInfo
import data.network.dto.QuestionPaperDto

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.question_papers
import lorriza.composeapp.generated.resources.question_papers_answer_key
import lorriza.composeapp.generated.resources.question_papers_hint
import lorriza.composeapp.generated.resources.question_papers_marks
import lorriza.composeapp.generated.resources.question_papers_minutes
import lorriza.composeapp.generated.resources.qp_empty
import lorriza.composeapp.generated.resources.qp_make
import lorriza.composeapp.generated.resources.qp_opening

import ui.common.AttachmentViewer
import ui.common.DisposableEffectOnResume
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitAddFab
import ui.kit.KitIconSquare
import ui.kit.KitTopBar
import ui.kit.KitTints
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

@Composable
fun QuestionPapersScreen(
    uiState: QuestionPapersUiState,
    interActor: QuestionPapersInterActor
) {
    // Re-fetch every time the screen resumes.
    DisposableEffectOnResume { interActor.refresh() }

    ScreenLayout {
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.question_papers),
                onBack = interActor::backPress
            )
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                when {
                    // The skeleton appears only while loading with no papers yet. A reload that
                    // already has papers keeps the list on screen, and an empty result that has
                    // finished loading shows the list with the empty message.
                    uiState.papers.isEmpty() && uiState.isLoading -> LoadingSkeleton()
                    else -> LazyColumn(
                        modifier = Modifier.pageWidth().fillMaxSize(),
                        contentPadding = PaddingValues(bottom = kitFabClearance)
                    ) {
                        // This row is always emitted. With no papers it becomes a centred qp_empty
                        // message with wider 24dp padding, so the page is never blank.
                        item(key = "hint") {
                            Text(
                                text = stringResource(
                                    if (uiState.papers.isEmpty()) Res.string.qp_empty
                                    else Res.string.question_papers_hint
                                ),
                                modifier = Modifier.fillMaxWidth().padding(
                                    if (uiState.papers.isEmpty()) 24.dp else 16.dp
                                ),
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.normal.small,
                                textAlign = if (uiState.papers.isEmpty()) TextAlign.Center else TextAlign.Start
                            )
                        }
                        // The "p_" prefix keeps paper keys from colliding with the "hint" key. The
                        // cols value read from LocalListColumns sets how many cards share a row.
                        cardItems(uiState.papers, { "p_${it.id}" }, columns = cols) { paper ->
                            PaperCard(paper)
                        }
                    }
                }
                // The button is drawn after the list in the same Box, so it overlays the cards.
                // The kitFabClearance bottom padding keeps the last card from being hidden behind
                // it. Taps are ignored while isOpeningPortal is true, so the portal cannot be
                // opened twice while the label shows the opening text.
                KitAddFab(
                    text = stringResource(
                        if (uiState.isOpeningPortal) Res.string.qp_opening else Res.string.qp_make
                    ),
                    icon = Icons.Outlined.Add,
                    onClick = { if (!uiState.isOpeningPortal) interActor.openPortal() }
                )
            }
        }
    }
}

@Composable
internal fun PaperCard(paper: QuestionPaperDto) {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.Top) {
        KitIconSquare(Icons.Outlined.Quiz, KitTints.violet)
        Column(
            Modifier.weight(1f).padding(start = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = paper.name,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Each part is trimmed, and empty parts or parts equal to the trimmed paper name are
            // dropped. For example, name "Maths", examName "Maths" and subjectLine "Algebra" give
            // just "Algebra".
            val subtitle = listOfNotNull(paper.examName, paper.subjectLine)
                .map { it.trim() }
                .filter { it.isNotEmpty() && it != paper.name.trim() }
                .joinToString(" · ")
            // The date is reformatted from YYYY_MM_DD_SQL to DD_MMM_YYYY. If parsing or formatting
            // throws, the raw string is shown unchanged instead of being dropped.
            val dateApi = paper.examDate?.let { raw ->
                runCatching {
                    getStringFromDate(
                        date = getDateFromString(raw, DateFormat.YYYY_MM_DD_SQL),
                        dateFormat = DateFormat.DD_MMM_YYYY
                    )
                }.getOrElse { raw }
            }
            // Zero or negative marks are left out, and the same rule applies to minutes below.
            val marks = paper.totalMarks?.takeIf { it > 0 }?.let {
                stringResource(Res.string.question_papers_marks, it.formatMarks())
            }
            val mins = paper.durationMinutes?.takeIf { it > 0 }?.let {
                stringResource(Res.string.question_papers_minutes, it)
            }
            // If every part is missing, meta is empty and no second line is drawn.
            val meta = listOfNotNull(subtitle.takeIf { it.isNotEmpty() }, dateApi, marks, mins)
                .joinToString(" · ")
            if (meta.isNotEmpty()) {
                Text(
                    text = meta,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
            // A blank name falls back to "Question paper". The 80-character cap applies before the
            // ".pdf" suffix, so "Unit 1: Test" becomes "Unit 1- Test.pdf".
            val safeName = safeFileName(paper.name.ifBlank { "Question paper" })
            val keyLabel = stringResource(Res.string.question_papers_answer_key)
            // Only ids that are present become attachments, so the list may hold zero, one or two
            // entries.
            AttachmentViewer(
                attachments = listOfNotNull(
                    paper.pdfFileId?.let { AttachmentFileInfo(it, "$safeName.pdf") },
                    paper.answerKeyFileId?.let {
                        AttachmentFileInfo(it, "$safeName - $keyLabel.pdf")
                    }
                )
            )
        }
    }
}

/**
 * Whole values lose the trailing ".0", so 50.0 shows as "50", while 50.5 stays "50.5".
 */
private fun Double.formatMarks(): String =
    if (this % 1.0 == 0.0) this.toLong().toString() else this.toString()

// Replaces characters not allowed in file names and caps the length at 80.
private fun safeFileName(name: String): String =
    name.replace(Regex("[\\\\/:*?\"<>|]"), "-").trim().take(80)
