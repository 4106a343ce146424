/*
 * Shows a screen for writing one message template and choosing which students receive it. The
 * public entry collects the view model's state flow and passes that state, along with the view
 * model itself as the interactor, to a private content composable. Every user action goes back
 * through an interactor call and returns as a new state that recomposes the screen. The content
 * draws a toolbar, then either a loading indicator or one list item holding the editor,
 * placeholder chips, a filled-in preview, batch filter chips, a selection count and a select-all
 * toggle. The preview helper substitutes sample student values into the template text.
 */
package ui.chatTools.broadcast

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch_name_placeholder
import lorriza.composeapp.generated.resources.chat_all_my_students
import lorriza.composeapp.generated.resources.chat_audience_manage_sub_title
import lorriza.composeapp.generated.resources.chat_broadcast_title
import lorriza.composeapp.generated.resources.chat_n_of_m_selected
import lorriza.composeapp.generated.resources.chat_parent
import lorriza.composeapp.generated.resources.chat_preview_label
import lorriza.composeapp.generated.resources.chat_select_all
import lorriza.composeapp.generated.resources.chat_templates_manage
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.father_name_placeholder
import lorriza.composeapp.generated.resources.institute_placeholder
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.name_placeholder
import lorriza.composeapp.generated.resources.teacher_name_placeholder
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitLazyColumn
import ui.kit.KitListHeading
import ui.kit.KitLoadingIndicator
import ui.kit.KitTextButton
import ui.kit.KitToolbar
import ui.theme.LorrizaAppTheme
import utils.MediumShape

/**
 * Binds the view model to the stateless content; the view model has to be a
 * BroadcastMessageInterActor for the interActor argument to compile.
 */
@Composable
fun BroadcastMessageScreen(
    viewModel: com.lorrizaTech.views.chatTools.broadcast.BroadcastMessageViewModel,
    onBackClick: () -> Unit
) {
    // collectAsState subscribes while this composable is in composition, and each new state value
    // recomposes the content below.
    val uiState by viewModel.uiState.collectAsState()

    BroadcastMessageScreenContent(
        uiState = uiState,
        interActor = viewModel,
        onBackClick = onBackClick
    )
}

/**
 * Reads only uiState and reports actions through interActor, so it can be driven by any state and
 * interactor pair.
 */
@Composable
private fun BroadcastMessageScreenContent(
    uiState: BroadcastMessageUiState,
    interActor: BroadcastMessageInterActor,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LorrizaAppTheme.colors.backgroundColor)
    ) {
        // Each menu entry pairs a string resource with the action it runs, so the toolbar offers
        // two entries, one opening templates and one opening audience management.
        KitToolbar(
            title = stringResource(Res.string.chat_broadcast_title),
            onBackClick = onBackClick,
            menuItems = listOf(
                Res.string.chat_templates_manage to { interActor.openTemplates() },
                Res.string.chat_audience_manage_sub_title to { interActor.openAudience() }
            )
        )

        if (uiState.isLoading) {
            KitLoadingIndicator()
            // Returning from the Column lambda stops drawing here, so while loading only the
            // toolbar and the indicator appear and none of the counts below are computed.
            return@Column
        }

        val visible = uiState.visibleStudents
        // selectedIds can hold ids that are not in the visible list, for example after switching
        // batch. Counting only visible students keeps the heading from showing more selected
        // than listed.
        val selectedCount = visible.count { it.studentId in uiState.selectedIds }

        // The whole form sits in one item, so the list scrolls it as a single block and emits no
        // per-student rows.
        KitLazyColumn(
            contentPadding = PaddingValues(bottom = 12.dp)
        ) {
            item {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                ) {
                    // Every keystroke goes to updateTemplate, and the field shows
                    // uiState.template, so the text only changes once the new state comes back.
                    LorrizaInputField(
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(Res.string.message),
                        value = uiState.template,
                        maxLines = 6,
                        onValueChanged = interActor::updateTemplate,
                    )

                    // Each chip asks the interactor to insert a literal token, and
                    // insertPlaceholder decides where it goes. Chips wrap onto a new line when the
                    // row runs out of width.
                    @OptIn(ExperimentalLayoutApi::class)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement   = Arrangement.spacedBy(8.dp),
                        modifier              = Modifier.padding(top = 8.dp)
                    ) {
                        BuildChip(Res.string.name_placeholder) { interActor.insertPlaceholder("{name}") }
                        BuildChip(Res.string.father_name_placeholder) { interActor.insertPlaceholder("{father_name}") }
                        BuildChip(Res.string.batch_name_placeholder) { interActor.insertPlaceholder("{batch_name}") }
                        BuildChip(Res.string.teacher_name_placeholder) { interActor.insertPlaceholder("{teacher_name}") }
                        BuildChip(Res.string.institute_placeholder) { interActor.insertPlaceholder("{institute_name}") }
                    }

                    // The preview is skipped for blank templates, including templates that hold
                    // only whitespace.
                    if (uiState.template.isNotBlank()) {
                        // The sample is the first selected student in visible list order; when
                        // none is selected, sample is null and preview shows the template
                        // unchanged.
                        val sample = visible.firstOrNull { it.studentId in uiState.selectedIds }
                        // Resolved here because preview is a plain function and cannot call the
                        // composable stringResource itself.
                        val parentWord = stringResource(Res.string.chat_parent)
                        Text(
                            text = stringResource(
                                Res.string.chat_preview_label,
                                preview(uiState.template, sample, parentWord)
                            ),
                            style = LorrizaAppTheme.textStyles.normal.small,
                            color = LorrizaAppTheme.colors.textColorMedium,
                            maxLines = 4,
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .fillMaxWidth()
                                .clip(MediumShape)
                                .background(LorrizaAppTheme.colors.overlayDark5)
                                .padding(12.dp)
                        )
                    }
                }

                // With no batches the whole chip row is hidden, including the all-students chip.
                if (uiState.batches.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null selectedBatchId marks the all-students chip as selected, and
                        // tapping it passes null back to selectBatch.
                        KitChip(
                            label = stringResource(Res.string.chat_all_my_students),
                            selected = uiState.selectedBatchId == null,
                            onClick = { interActor.selectBatch(null) }
                        )
                        // A batch chip shows as selected when its batchId equals selectedBatchId.
                        uiState.batches.forEach { batch ->
                            KitChip(
                                label = batch.batchName,
                                selected = uiState.selectedBatchId == batch.batchId,
                                onClick = { interActor.selectBatch(batch.batchId) }
                            )
                        }
                    }
                }

                // Both counts are passed as strings into the format resource; for example, 3
                // selected out of 5 visible gives the arguments "3" and "5".
                KitListHeading(
                    stringResource(
                        Res.string.chat_n_of_m_selected,
                        selectedCount.toString(),
                        visible.size.toString()
                    )
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // This uses the visible count, so with no visible students 0 >= 0 holds and the
                    // button offers clear rather than select all.
                    val allSelected = selectedCount >= visible.size
                    // When every visible student is selected, the label reads clear and a tap
                    // sends selectAll(false); otherwise it reads select all and sends
                    // selectAll(true).
                    KitTextButton(
                        text = stringResource(
                            if (allSelected) Res.string.clear
                            else Res.string.chat_select_all
                        ),
                        onClick = { interActor.selectAll(!allSelected) }
                    )
                }
            }
        }
    }
}

/**
 * Fills the template's placeholders with the values of the sample student.
 */
private fun preview(
    template: String,
    s: BroadcastStudent?,
    parentWord: String
): String {
    // With no sample, the raw template is shown with its tokens untouched.
    if (s == null) return template

    // The fee is formatted up front even when the template has no fee token.
    val amount = CurrencyUtils.formatAmountWithCurrency(s.monthlyFeeAmount)

    // Replacements run in sequence and each one replaces every occurrence. A missing father name
    // falls back to parentWord, so "Dear {father_name}" becomes "Dear " followed by the localized
    // parent word. Only these four tokens are filled, so the teacher and institute tokens stay as
    // typed in the preview.
    return template
        .replace("{name}", s.studentName)
        .replace("{father_name}", s.fatherName ?: parentWord)
        .replace("{batch_name}", s.batchName)
        .replace("{fee_amount}", amount)
}
