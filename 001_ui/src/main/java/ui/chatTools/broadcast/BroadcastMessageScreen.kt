/*
 * Builds the screen where a user writes one message template, inserts placeholder tokens, previews
 * the text for a student, filters students by batch, picks recipients and sends.
 * BroadcastMessageScreen works out the visible students and the selected count from
 * BroadcastMessageUiState and passes them down. Every edit goes back through
 * BroadcastMessageInterActor calls, and the new state then comes back in. The composables keep no
 * state of their own beyond remembered click lambdas and a scroll position. The preview
 * substitutes values only for display and never changes the stored template.
 */
package ui.chatTools.broadcast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.chat_add_placeholder
import lorriza.composeapp.generated.resources.chat_all_my_students
import lorriza.composeapp.generated.resources.chat_first_name
import lorriza.composeapp.generated.resources.chat_message_many_parents
import lorriza.composeapp.generated.resources.chat_n_of_m_selected
import lorriza.composeapp.generated.resources.chat_parent
import lorriza.composeapp.generated.resources.chat_preview_label
import lorriza.composeapp.generated.resources.chat_select_all
import lorriza.composeapp.generated.resources.chat_send_to_parents
import lorriza.composeapp.generated.resources.chat_sending
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.father
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.student
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaInputField
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitListHeading
import ui.kit.KitPrimaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme

/**
 * Each pair maps a token the template may contain to the label shown on its chip. The preview
 * function replaces the same four tokens with its own literal calls, so a token added here alone
 * would get a chip but no substitution in the preview.
 */
private val PLACEHOLDERS: List<Pair<String, StringResource>> = listOf(
    "{student}" to Res.string.student,
    "{first_name}" to Res.string.chat_first_name,
    "{father}" to Res.string.father,
    "{batch}" to Res.string.batch,
)

/** Fills the template's placeholders from one student's record; a blank father name falls back to [parentWord]. */
private fun preview(template: String, s: BroadcastStudent?, parentWord: String): String {
    // With no selected visible student, the raw template is shown with its tokens untouched.
    if (s == null) return template
    // The first name is the first whitespace-separated word after trimming, so "  A B " gives "A".
    // A blank name splits into one empty string, so first becomes "".
    val first = s.name.trim().split(Regex("\\s+")).firstOrNull().orEmpty()
    // The replacements run in this order and ignore case, so "{STUDENT}" also matches. A
    // substituted value that itself contains a later token, such as a name holding "{batch}", is
    // replaced again by the later step.
    return template
        .replace("{student}", s.name, ignoreCase = true)
        .replace("{first_name}", first, ignoreCase = true)
        .replace("{father}", s.father?.takeIf { it.isNotBlank() } ?: parentWord, ignoreCase = true)
        .replace("{batch}", s.batchName, ignoreCase = true)
}

@Composable
fun BroadcastMessageScreen(uiState: BroadcastMessageUiState, interActor: BroadcastMessageInterActor) {
    // selectedCount counts only selected ids that are in the visible list. If 5 students are
    // selected but only 2 of them are in the current batch filter, the button label and the
    // heading show 2.
    val visible = uiState.visibleStudents
    val selectedCount = visible.count { it.studentId in uiState.selectedIds }
    ScreenLayout {
        BroadcastMessageScreenLambda1(interActor, uiState, selectedCount, visible)
    }
}

@Composable
private fun FlowRowScope.BroadcastPlaceholderChips(interActor: BroadcastMessageInterActor) {
    PLACEHOLDERS.forEach { (token, label) ->
        val onClick = remember(interActor, token) { { interActor.insertPlaceholder(token) } }
        // The chip label fills the add-placeholder format with the localized token name. These
        // chips are never drawn as selected.
        KitChip(stringResource(Res.string.chat_add_placeholder, stringResource(label)), false, onClick = onClick)
    }
}

/** The screen's body: the top bar, the message with its placeholders and preview, the batch filter and the students, and the send button. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BroadcastMessageScreenLambda1(
    interActor: BroadcastMessageInterActor,
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    visible: List<BroadcastStudent>,
) {
    Column(Modifier.fillMaxSize()) {
        KitTopBar(title = stringResource(Res.string.chat_message_many_parents), onBack = interActor::backPress)
        // weight(1f) gives the list the height left over after the top bar and the button box, so
        // the send button stays at the bottom.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // On wide screens the list is capped at 720dp and centred by the enclosing Box.
            LazyColumn(Modifier.widthIn(max = 720.dp).fillMaxSize()) {
                broadcastListContent(visible, uiState, selectedCount, interActor)
            }
        }
        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            Box(Modifier.widthIn(max = 480.dp)) {
                // Not while sending, and only with a selection and a non-blank message.
                KitPrimaryButton(
                    text = if (uiState.isSending) stringResource(Res.string.chat_sending)
                    else stringResource(Res.string.chat_send_to_parents, selectedCount.toString()),
                    enabled = !uiState.isSending && selectedCount > 0 && uiState.template.isNotBlank(),
                    onClick = interActor::send,
                )
            }
        }
    }
}

/** The list's header: the message, its placeholder chips, the preview for the first selected visible student, then the batch filter. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LazyItemScope.headerItemContent(
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    visible: List<BroadcastStudent>,
    interActor: BroadcastMessageInterActor,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.message),
            value = uiState.template,
            maxLines = 6,
            onValueChange = interActor::updateTemplate,
        )
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            BroadcastPlaceholderChips(interActor)
        }
        // The preview appears only once the template has non-blank text.
        if (uiState.template.isNotBlank()) {
            // The sample is the first selected student in visible order. Changing the selection or
            // the batch filter can therefore change whose values the preview shows.
            val sample = visible.firstOrNull { it.studentId in uiState.selectedIds }
            Text(
                text = stringResource(Res.string.chat_preview_label, preview(uiState.template, sample, stringResource(Res.string.chat_parent))),
                modifier = Modifier.padding(top = 10.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(LorrizaAppTheme.colors.overlayDark5)
                    .padding(12.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                maxLines = 4,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
    }
    // The filter, heading and select button are emitted inside the same lazy item as the message
    // field, so they all scroll together as one header.
    BatchFilterItem(uiState, selectedCount, visible, interActor, this)
}

@Composable
private fun BatchFilterItem(
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    visible: List<BroadcastStudent>,
    interActor: BroadcastMessageInterActor,
    item: LazyItemScope,
) {
    with(item) {
        // The batch chip row appears only when there are batches. The count heading and the
        // select-all button below it are shown either way.
        if (uiState.batches.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                KitChip(
                    text = stringResource(Res.string.chat_all_my_students),
                    selected = uiState.selectedBatchId == null,
                    onClick = { interActor.selectBatch(null) },
                )
                uiState.batches.forEach { b ->
                    KitChip(
                        text = b.batchName,
                        selected = uiState.selectedBatchId == b.batchId,
                        onClick = { interActor.selectBatch(b.batchId) },
                    )
                }
            }
        }
        // The heading shows selected over visible, for example "3 of 8".
        KitListHeading(
            text = stringResource(
                Res.string.chat_n_of_m_selected,
                selectedCount.toString(),
                visible.size.toString(),
            ),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // Selects all visible students until every one is selected, then clears the selection.
            KitTextButton(
                text = stringResource(
                    if (selectedCount < visible.size) Res.string.chat_select_all
                    else Res.string.clear
                ),
                onClick = { interActor.selectAll(selectedCount < visible.size) },
            )
        }
    }
}


// Header item followed by one selectable card row per visible student.
private fun LazyListScope.broadcastListContent(
    visible: List<BroadcastStudent>,
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    interActor: BroadcastMessageInterActor,
) {
    // The fixed key "compose" identifies the header. Student keys carry an "s_" prefix, so they
    // cannot equal it. Lazy list keys must be unique, so each studentId may appear only once in
    // visible.
    item(key = "compose") {
        headerItemContent(
            uiState = uiState,
            selectedCount = selectedCount,
            visible = visible,
            interActor = interActor,
        )
    }

    cardItems(
        items = visible,
        key = { st -> "s_${st.studentId}" },
    ) { st ->
        val on = st.studentId in uiState.selectedIds
        // Both the row click and the checkbox call toggleStudent. The Boolean passed by the
        // checkbox is ignored, and the checked state comes back only through selectedIds.
        val onRowClick = remember(interActor, st) { { interActor.toggleStudent(st.studentId) } }
        val onCheckedChange = remember(interActor, st) { { _: Boolean -> interActor.toggleStudent(st.studentId) } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onRowClick)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox state is taken from uiState.selectedIds rather than held locally, so it
            // matches the count in the heading.
            Checkbox(
                checked = on,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = LorrizaAppTheme.colors.primary,
                ),
            )
            // weight(1f) gives the name and batch column all the row width left after the
            // checkbox.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                // The full student name is shown here, while the preview may use only its first
                // word for {first_name}.
                Text(
                    text = st.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                // The batch name is shown under every student, including when a batch filter
                // already limits the list.
                Text(
                    text = st.batchName,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}
