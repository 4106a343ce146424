/*
 * Renders one doubt record as a themed Compose card. DoubtCard stacks a header line, the question
 * text and image, an answer block when an answer exists, and then the caller's footer. StatusPill
 * draws the status badge. The status colours are read from the theme on every composition, so they
 * follow the active palette. Image taps report only the file id through onImageClick, and the
 * displayed URL is that id appended to ATTACHMENT_FILE_BASE_URL.
 */
package ui.doubts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.network.dto.DoubtDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_answer
import lorriza.composeapp.generated.resources.ops_answer_by
import lorriza.composeapp.generated.resources.ops_solved_pill
import lorriza.composeapp.generated.resources.open
import ui.common.AppCard
import ui.common.NetworkImage
import utils.ATTACHMENT_FILE_BASE_URL
import ui.theme.LorrizaAppTheme
import utils.toRelativeTimeString

/** Semantic small-UI accents taken from the theme palette. */
val SOLVED_GREEN @Composable get() = LorrizaAppTheme.colors.playGreen
val OPEN_ORANGE @Composable get() = LorrizaAppTheme.colors.playOrange

@Composable
fun StatusPill(status: String) {
    // Only the exact string "solved" counts as solved. Any other value, such as "Solved" or an
    // unknown status, renders as open in orange.
    val solved = status == "solved"
    val c = if (solved) SOLVED_GREEN else OPEN_ORANGE
    // RoundedCornerShape(50) is a percentage, so the badge becomes a full capsule; the fill is the
    // status colour at 14% alpha behind text in the full colour.
    Box(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(c.copy(alpha = 0.14f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(
            if (solved) stringResource(Res.string.ops_solved_pill) else stringResource(Res.string.open),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            color = c,
        )
    }
}

/**
 * The shared doubt card. Handles the header (`Student · Subject · Batch` +
 * relative time + status), the question, an optional question image
 * (tap → [onImageClick]), and — when the doubt has an answer or answer image —
 * the answer block. [footer] is rendered below.
 */
@Composable
fun DoubtCard(
    doubt: DoubtDto,
    showStudent: Boolean,
    onImageClick: (fileId: String) -> Unit,
    footer: @Composable () -> Unit,
) {
    AppCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Null entries are dropped and only subject is also filtered for blank. For
                // example, showStudent false, subject "  " and batch "B1" give just "B1", while
                // showStudent true with subject "Math" gives "name · Math · B1".
                Text(
                    listOfNotNull(
                        if (showStudent) doubt.studentName else null,
                        doubt.subject?.takeIf { it.isNotBlank() },
                        doubt.batchName,
                    ).joinToString(" · "),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = LorrizaAppTheme.colors.textColorDark,
                )
                Text(doubt.createdAt.toRelativeTimeString(), fontSize = 11.sp, color = LorrizaAppTheme.colors.textColorLight)
            }
            // The left column takes weight 1f, so the pill keeps its natural width at the right
            // edge however long the header text is.
            StatusPill(doubt.status)
        }
        // A blank question skips both the spacer and the text, leaving no empty gap under the
        // header.
        doubt.question?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, fontSize = 15.sp, color = LorrizaAppTheme.colors.textColorDark)
        }
        // Unlike the question, the file id gets no blank check; any non-null id produces a 180dp
        // image.
        doubt.imageFileId?.let { fileId ->
            Spacer(Modifier.height(6.dp))
            NetworkImage(
                url = ATTACHMENT_FILE_BASE_URL + fileId,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onImageClick(fileId) },
            )
        }
        // The block appears when either field is non-null. A blank answer with no image still
        // shows the label and bar, because the text itself is filtered out below.
        if (doubt.answer != null || doubt.answerImageFileId != null) {
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top) {
                // The accent bar has a fixed 36dp height, so it does not stretch to match a tall
                // answer.
                Box(Modifier.width(3.dp).height(36.dp).background(SOLVED_GREEN))
                Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) {
                    // When answeredByName is present it is inserted into the formatted "answer by"
                    // string; otherwise the generic answer label is used.
                    Text(
                        doubt.answeredByName?.let { stringResource(Res.string.ops_answer_by, it) }
                            ?: stringResource(Res.string.ops_answer),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = SOLVED_GREEN,
                    )
                    doubt.answer?.takeIf { it.isNotBlank() }?.let {
                        Text(it, fontSize = 14.sp, color = LorrizaAppTheme.colors.textColorDark)
                    }
                    // The answer image reports taps through the same onImageClick as the question
                    // image, so the callback can tell them apart only by file id.
                    doubt.answerImageFileId?.let { fileId ->
                        Spacer(Modifier.height(4.dp))
                        NetworkImage(
                            url = ATTACHMENT_FILE_BASE_URL + fileId,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(160.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { onImageClick(fileId) },
                        )
                    }
                }
            }
        }
        // The footer is composed last inside the card, below any answer block.
        footer()
    }
}
