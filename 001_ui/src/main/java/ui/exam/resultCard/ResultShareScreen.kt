/*
 * Draws the flow for sending result cards from a ResultShareUiState and sends every button to a
 * ResultShareInterActor; the screen holds no state of its own. The body shows one of four views,
 * checked in order: a spinner while loading, a no-marks line, the current student's card and send
 * controls, or the closing actions once no current student remains. A snack line with an optional
 * undo sits under whichever view is shown.
 */
package ui.exam.resultCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_none
import lorriza.composeapp.generated.resources.rs_goes_to
import lorriza.composeapp.generated.resources.rs_no_number
import lorriza.composeapp.generated.resources.rs_not_sent
import lorriza.composeapp.generated.resources.rs_resend_skipped
import lorriza.composeapp.generated.resources.rs_send
import lorriza.composeapp.generated.resources.rs_send_all
import lorriza.composeapp.generated.resources.rs_skip
import lorriza.composeapp.generated.resources.rs_start_again
import lorriza.composeapp.generated.resources.rs_undo
import lorriza.composeapp.generated.resources.rs_use_other
import lorriza.composeapp.generated.resources.rs_state_sent
import ui.certificate.CardThumb
import ui.common.ScreenLayout
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Sends the result cards of one series and batch, one student at a time: the current student's
 * card and number with send, skip and the other number; when all are marked, printing the ones
 * not sent, sending the skipped again or starting over. The last mark can be undone.
 */
@Composable
fun ResultShareScreen(uiState: ResultShareUiState, interActor: ResultShareInterActor) {
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // The subtitle counts sent cards against all students. With 7 of 30 sent, it reads
            // seriesName · 7/30 followed by the sent label.
            KitTopBar(
                title = uiState.title,
                onBack = interActor::backPress,
                subtitle = "${uiState.seriesName} · ${uiState.sentCount}/${uiState.students.size} ${stringResource(Res.string.rs_state_sent)}",
            )
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                Column(
                    Modifier.pageWidth(560.dp).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    val current = uiState.current
                    // The branches are tried in order, so loading hides everything else, and
                    // noMarks wins over a current student.
                    when {
                        uiState.isLoading -> CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
                        uiState.noMarks -> Line(stringResource(Res.string.cs_none))
                        current != null -> {
                            // The card image is shown only if it was made for the current student,
                            // so a card left over from the previous student is dropped. The
                            // failure flag likewise applies only to this student's id.
                            CardThumb(
                                uiState.card.takeIf { uiState.cardFor == current.id },
                                uiState.cardFailedFor == current.id,
                                interActor::retryCard,
                            )
                            Line("${current.name} · ${current.totalText}${current.grade?.let { " · $it" }.orEmpty()}")
                            // A blank number shows the no-number line. Send stays enabled whenever
                            // busy is false.
                            val number = uiState.number(current)
                            Line(if (number.isBlank()) stringResource(Res.string.rs_no_number) else stringResource(Res.string.rs_goes_to, number))
                            KitPrimaryButton(stringResource(Res.string.rs_send), enabled = !uiState.busy, onClick = interActor::send)
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                KitTextButton(stringResource(Res.string.rs_skip), interActor::skip)
                                // The other-number button appears only when the student has a
                                // non-blank other number.
                                if (current.other.isNotBlank()) KitTextButton(stringResource(Res.string.rs_use_other, current.other), interActor::switchNumber)
                            }
                            // The send-all count takes students with no mark yet and a non-blank
                            // number. For example, 30 students, 7 of them marked, and 3 of the
                            // rest without a number give 20.
                            KitSecondaryButton(stringResource(Res.string.rs_send_all, uiState.students.count { it.id !in uiState.marks && uiState.number(it).isNotBlank() }), interActor::sendAll)
                        }
                        else -> {
                            // notSent is all students minus those sent, so skipped students count
                            // as not sent here.
                            val notSent = uiState.students.size - uiState.sentCount
                            if (notSent > 0) KitSecondaryButton(stringResource(Res.string.rs_not_sent, notSent), interActor::printNotSent)
                            // Resending the skipped is offered only when at least one mark is
                            // SKIPPED.
                            if (uiState.marks.values.any { it == ShareMark.SKIPPED }) KitTextButton(stringResource(Res.string.rs_resend_skipped), interActor::sendSkipped)
                            KitTextButton(stringResource(Res.string.rs_start_again), interActor::startAgain)
                        }
                    }
                    // The undo button shows only while a snack is present and undoId is set.
                    uiState.snack?.let { snack ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(snack, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
                            if (uiState.undoId != null) KitTextButton(stringResource(Res.string.rs_undo), interActor::undo)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Line is the plain dark small text used for each status line.
 */
@Composable
private fun Line(text: String) =
    Text(text, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
