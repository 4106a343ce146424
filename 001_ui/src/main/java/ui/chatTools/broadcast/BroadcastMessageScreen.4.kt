/*
 * Renders a screen for writing one message template and sending it to the parents of many selected
 * students. The composable holds no state of its own apart from a remembered search filter: it
 * reads everything from BroadcastMessageUiState and reports each edit, chip tap, selection and
 * send through BroadcastMessageInterActor. One filtered student list is worked out first and
 * shared by both layouts. Wide pages put a scrolling message-and-preview pane beside the student
 * list, while narrow pages show only the student list. In both, a send button sits below.
 */
package ui.chatTools.broadcast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_message_many_parents
import lorriza.composeapp.generated.resources.chat_parent
import lorriza.composeapp.generated.resources.chat_preview_label
import lorriza.composeapp.generated.resources.chat_send_to_parents
import lorriza.composeapp.generated.resources.chat_sending
import lorriza.composeapp.generated.resources.message
import ui.common.LorrizaInputField
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.kit.isWidePage
import ui.theme.LorrizaAppTheme
import utils.mediumShape

@Composable
fun BroadcastMessageScreen(
    uiState: BroadcastMessageUiState,
    interActor: BroadcastMessageInterActor,
) {
    // This is the count of every selected id, including students hidden by the current search, so
    // the send label and enabled state reflect selections that are not on screen.
    val selectedCount = uiState.selectedIds.size

    // Students matching the current search query.
    val visible = remember(uiState.filtered, uiState.studentQuery) {
        // The remember key is filtered plus studentQuery, so the filter reruns only when either
        // changes. Trimming makes "  ab " behave like "ab", and an all-space query shows the full
        // filtered list.
        val q = uiState.studentQuery.trim()
        if (q.isBlank()) uiState.filtered
        else uiState.filtered.filter {
            // Matching ignores case, so the query "7b" matches section "7B". A null section or
            // roll counts as no match, so a student without a roll can still match by name or
            // section.
            it.name.contains(q, true) || (it.section?.contains(q, true) ?: false) ||
                (it.recipients.roll?.contains(q, true) ?: false)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        KitTopBar(title = stringResource(Res.string.chat_message_many_parents), onBack = interActor::popBackStack)

        // Both branches give the area under the top bar a weight of 1f so it takes the leftover
        // height. This leaves the send bar at its natural height at the bottom.
        if (isWidePage()) {
            // ── Two columns: message + preview | student picker ──
            Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // With weights 1 and 1.3, this pane gets about 43% of the width left after the 1dp
                // divider, and the student list gets the rest.
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 12.dp, bottom = 16.dp),
                ) {
                    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                        LorrizaInputField(
                            modifier = Modifier.fillMaxWidth(),
                            label = stringResource(Res.string.message),
                            value = uiState.template,
                            maxLines = 6,
                            onValueChange = interActor::onTemplateChange,
                        )
                        FlowRow(
                            modifier = Modifier.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            templateChips(interActor)
                        }
                        // The preview appears only once the template has non-whitespace text.
                        if (uiState.template.isNotBlank()) {
                            // Preview the message for the first selected student that is visible.
                            val sample = visible.firstOrNull { uiState.selectedIds.contains(it.studentId) }
                            // If no visible student is selected, sample is null. The localized
                            // chat_parent text is always passed to preview along with the
                            // template. The result is cut at four lines.
                            Text(
                                text = stringResource(
                                    Res.string.chat_preview_label,
                                    preview(uiState.template, sample, stringResource(Res.string.chat_parent)),
                                ),
                                modifier = Modifier.padding(top = 10.dp).fillMaxWidth()
                                    .clip(mediumShape)
                                    .background(LorrizaAppTheme.colors.overlayDark5)
                                    .padding(12.dp),
                                color = LorrizaAppTheme.colors.textColorMedium,
                                maxLines = 4,
                                style = LorrizaAppTheme.textStyles.normal.small,
                            )
                        }
                    }
                }
                // This is a 1dp vertical divider between the compose pane and the student list.
                Box(Modifier.fillMaxHeight().width(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
                LazyColumn(
                    modifier = Modifier.weight(1.3f).fillMaxHeight(),
                    contentPadding = PaddingValues(top = 4.dp, bottom = 16.dp),
                ) {
                    wideStudentItems(visible, uiState, selectedCount, interActor)
                }
            }
            Box(Modifier.fillMaxWidth().padding(16.dp)) {
                // While a send is in progress the label switches to the sending text. Otherwise
                // the count is formatted in, so 3 selected students put "3" into the
                // send-to-parents string.
                val sendLabel =
                    if (uiState.isSending) stringResource(Res.string.chat_sending)
                    else stringResource(Res.string.chat_send_to_parents, selectedCount.toString())
                KitPrimaryButton(
                    text = sendLabel,
                    enabled = !uiState.isSending && selectedCount > 0 && uiState.template.isNotBlank(),
                    onClick = interActor::send,
                )
            }
        } else {
            // ── Single column (mobile / narrow): student list above the Send button ──
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // On wide screens that still take this branch, the list is capped at 720dp and
                // centred by the TopCenter alignment of the enclosing Box.
                LazyColumn(
                    modifier = Modifier.widthIn(max = 720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 16.dp),
                ) {
                    narrowStudentItems(visible, uiState, selectedCount, interActor)
                }
            }
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                // Caps the button at 480dp, and the outer Box centres it. The label and enabled
                // logic repeat the wide branch exactly.
                Box(Modifier.widthIn(max = 480.dp)) {
                    val sendLabel =
                        if (uiState.isSending) stringResource(Res.string.chat_sending)
                        else stringResource(Res.string.chat_send_to_parents, selectedCount.toString())
                    KitPrimaryButton(
                        text = sendLabel,
                        enabled = !uiState.isSending && selectedCount > 0 && uiState.template.isNotBlank(),
                        onClick = interActor::send,
                    )
                }
            }
        }
    }
}
