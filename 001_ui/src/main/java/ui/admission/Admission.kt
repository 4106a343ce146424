/*
 * Renders the admission-forms inbox from an AdmissionFormsUiState and passes every user action to
 * an AdmissionInterActor, keeping only the search query and whether the share-link dialog is open
 * as local state. Forms flow from uiState.forms through AdmissionSearch.shown with the current
 * query, are split by status into a waiting group (0) and a handled group, and each form is drawn
 * by FormRow, which expands inline to show details and action buttons. The reject and
 * duplicate-phone dialogs are driven by nullable fields on the state, and their buttons report
 * back through the interactor. The talk helper turns the last outcome and the load state into
 * lines for the card at the top of the list.
 */
package ui.admission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import data.localDb.enumPackage.Gender
import data.network.dto.AdmissionFormDto
import kotlin.collections.buildList
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_approve
import lorriza.composeapp.generated.resources.adm_approving
import lorriza.composeapp.generated.resources.adm_call
import lorriza.composeapp.generated.resources.adm_count
import lorriza.composeapp.generated.resources.adm_done
import lorriza.composeapp.generated.resources.adm_done_not_recorded
import lorriza.composeapp.generated.resources.adm_handled
import lorriza.composeapp.generated.resources.adm_load_failed
import lorriza.composeapp.generated.resources.adm_picked_batch
import lorriza.composeapp.generated.resources.adm_reject
import lorriza.composeapp.generated.resources.adm_reject_desc
import lorriza.composeapp.generated.resources.adm_reject_reason
import lorriza.composeapp.generated.resources.adm_reject_title
import lorriza.composeapp.generated.resources.adm_rejected_done
import lorriza.composeapp.generated.resources.adm_retry
import lorriza.composeapp.generated.resources.adm_same_phone
import lorriza.composeapp.generated.resources.adm_search
import lorriza.composeapp.generated.resources.adm_sent
import lorriza.composeapp.generated.resources.adm_status_approved
import lorriza.composeapp.generated.resources.adm_status_rejected
import lorriza.composeapp.generated.resources.adm_title
import lorriza.composeapp.generated.resources.adm_waiting
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.ins_share_link
import lorriza.composeapp.generated.resources.uxf3_adm_dup_add
import lorriza.composeapp.generated.resources.uxf3_adm_dup_body
import lorriza.composeapp.generated.resources.uxf3_adm_dup_title
import lorriza.composeapp.generated.resources.uxf_adm_empty
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.DisposableEffectOnResume
import ui.common.AdmissionFormLinkDialog
import ui.common.LoadingSkeleton
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.common.LorrizaInputField
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitChip
import ui.kit.KitCountLine
import ui.kit.KitFabClearance
import ui.kit.KitListHeading
import ui.kit.KitListTopBar
import ui.kit.KitPrimaryButton
import ui.kit.KitTalkCard
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme
import utils.toRelativeDayString

/**
 * Form data is read from uiState and never changed here; every change goes through interActor and
 * comes back as a new uiState, which triggers recomposition.
 */
@Composable
fun AdmissionScreen(
    uiState: AdmissionFormsUiState,
    interActor: AdmissionInterActor
) {
    // refresh the inbox whenever the screen resumes
    DisposableEffectOnResume { interActor.refresh() }

    // whether the share-link dialog is open
    var linkOpen by remember { mutableStateOf(false) }

    val title = stringResource(Res.string.adm_title)
    // rememberSaveable keeps the typed search across configuration changes, while linkOpen uses
    // plain remember and so resets to closed.
    var query by rememberSaveable { mutableStateOf("") }
    // Recomputed only when the forms list or the query changes. The section headings below count
    // this filtered list, but the count line counts the unfiltered uiState.forms. For example,
    // with 10 forms and a query matching 3, the count line reports 10 and the two headings add up
    // to 3.
    val shown = remember(uiState.forms, query) { AdmissionSearch.shown(uiState.forms, query) }
    // Built on every recomposition because it calls stringResource, so its lines always reflect
    // the current outcome and load flags.
    val talkLines = talk(uiState)

    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitListTopBar(
                title = title,
                onBack = { interActor.backPress() },
                search = KitBarSearch(
                    query = query,
                    hint = stringResource(Res.string.adm_search),
                    onQuery = { query = it },
                ),
            )

            // While loading, the skeleton replaces the whole list area, including the share-link
            // button. Search stays visible in the top bar.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else {
                // weight(1f) gives the Box the height left under the top bar, so the floating
                // button overlays the list's bottom edge.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    val listCols = LocalListColumns.current
                    // The bottom contentPadding lets the last row scroll clear of the floating
                    // button.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = KitFabClearance),
                    ) {
                        item(key = "what") {}

                        // Fixed string keys keep item identity stable when the Talk card or other
                        // optional rows appear or disappear.
                        if (talkLines.isNotEmpty()) {
                            item(key = "talk") {
                                KitTalkCard(lines = talkLines, modifier = Modifier.padding(16.dp))
                            }
                        }

                        // The count and export action show only when at least one form is loaded,
                        // whatever the search query is.
                        if (uiState.forms.isNotEmpty()) {
                            item(key = "count") {
                                // When the Talk card is hidden the count sits at the top of the list, so give it a
                                // little room; when the Talk card is above, its own 16dp padding is the gap.
                                KitCountLine(
                                    text = stringResource(Res.string.adm_count, uiState.forms.size),
                                    action = stringResource(Res.string.ins_export),
                                    modifier = Modifier.padding(top = if (talkLines.isEmpty()) 12.dp else 0.dp),
                                    onAction = { interActor.export() },
                                )
                            }
                        }

                        // only when there are no cached forms to show
                        if (uiState.loadFailed && uiState.forms.isEmpty()) {
                            // This uses the same condition as the load-failure line in talk, so
                            // the retry chip and the failure message appear together.
                            item(key = "retry") {
                                Row(
                                    Modifier.padding(horizontal = 16.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    KitChip(stringResource(Res.string.adm_retry), false) { interActor.refresh() }
                                }
                            }
                        }

                        // waiting (status 0) and handled forms, each under its own heading
                        val pending = shown.filter { it.status == 0 }
                        // Any status other than 0 counts as handled, including values that FormRow
                        // gives no label.
                        val handled = shown.filter { it.status != 0 }

                        if (pending.isNotEmpty()) {
                            item(key = "h_waiting") {
                                KitListHeading(
                                    text = stringResource(Res.string.adm_waiting) + " · " + pending.size,
                                )
                            }
                            // The "adm_" prefix keeps form keys apart from the fixed keys such as
                            // "count", "retry" and the headings.
                            cardItems(pending, key = { "adm_" + it.formId }, columns = listCols) { form ->
                                FormRow(form, uiState, interActor)
                            }
                        }

                        if (handled.isNotEmpty()) {
                            item(key = "h_handled") {
                                KitListHeading(
                                    text = stringResource(Res.string.adm_handled) + " · " + handled.size,
                                )
                            }
                            // Rendered by the same FormRow as waiting forms; FormRow shows action
                            // buttons only for status 0.
                            cardItems(handled, key = { "adm_" + it.formId }, columns = listCols) { form ->
                                FormRow(form, uiState, interActor)
                            }
                        }
                    }

                    // opens the share-link dialog
                    KitAddFab(
                        text = stringResource(Res.string.ins_share_link),
                        icon = Icons.Outlined.Link,
                        onClick = { linkOpen = true },
                    )
                }
            }
        }
    }

    // Shown while uiState.rejecting is non-null. Cancel and outside dismissal both call
    // askReject(null). reject() takes no arguments, so the form and reason it acts on come from
    // the interactor's side, not from this dialog.
    uiState.rejecting?.let { form ->
        DialogView(
            title = stringResource(Res.string.adm_reject_title),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel_label),
                    onClick = { interActor.askReject(null) },
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.adm_reject),
                    onClick = { interActor.reject() },
                ),
            ),
            onDismiss = { interActor.askReject(null) },
        ) {
            // Name and fixed description sit above the reason field with 12dp between them.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = form.name + " · " + stringResource(Res.string.adm_reject_desc),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                )
                // A controlled field: its text is uiState.rejectReason and each keystroke goes
                // through updateRejectReason, so typed text appears only once the state echoes it
                // back.
                LorrizaInputField(
                    label = stringResource(Res.string.adm_reject_reason),
                    value = uiState.rejectReason,
                    maxLines = 3,
                    onValueChange = { interActor.updateRejectReason(it) },
                )
            }
        }
    }

    // samePhoneAs may return null here; the message then receives an empty string in place of the
    // matching name.
    uiState.confirmingDuplicate?.let { form ->
        // warn before approving a request whose phone matches an existing entry
        val samePhone = uiState.samePhoneAs(form)
        // Cancel and outside dismissal both call confirmDuplicate(false); only the add button
        // passes true.
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.uxf3_adm_dup_title, form.name.trim()),
            message = stringResource(Res.string.uxf3_adm_dup_body, samePhone ?: "", form.name.trim()),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel_label),
                    onClick = { interActor.confirmDuplicate(false) },
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.uxf3_adm_dup_add),
                    onClick = { interActor.confirmDuplicate(true) },
                ),
            ),
            onDismiss = { interActor.confirmDuplicate(false) },
        )
    }

    // The link dialog depends only on local state, so dismissing it just clears linkOpen.
    if (linkOpen) {
        AdmissionFormLinkDialog(onDismiss = { linkOpen = false })
    }
}

/**
 * Lines for the Talk card: the last action's outcome, plus a load-failure or empty-state line.
 */
@Composable
private fun talk(uiState: AdmissionFormsUiState): List<String> = buildList {
    // At most one outcome line is added. A Failed outcome with a blank message falls back to the
    // generic load-failure text.
    when (val r = uiState.outcome) {
        is AdmissionOutcome.Added ->
            add(stringResource(Res.string.adm_done, r.name))

        is AdmissionOutcome.AddedNotRecorded ->
            add(stringResource(Res.string.adm_done_not_recorded, r.name))

        is AdmissionOutcome.Rejected ->
            add(stringResource(Res.string.adm_rejected_done, r.name))

        is AdmissionOutcome.Failed ->
            add(r.message.ifBlank { stringResource(Res.string.adm_load_failed) })

        // With no recorded outcome, only the status line below can appear.
        null -> Unit
    }

    // Load failure takes precedence over the empty-state line. The empty line also needs
    // waitingCount to be 0, and when forms are present neither line is added even if loadFailed is
    // true.
    if (uiState.loadFailed && uiState.forms.isEmpty()) {
        add(stringResource(Res.string.adm_load_failed))
    } else if (uiState.forms.isEmpty() && uiState.waitingCount == 0) {
        add(stringResource(Res.string.uxf_adm_empty))
    }
}

/**
 * One admission form as a full-width tappable row: avatar, name, sent date and picked batch underneath, and an
 * Approved/Rejected word if decided. Tapping the row toggles an inline detail section below it, with
 * Call / Reject / Approve for pending forms.
 */
@Composable
private fun FormRow(
    form: AdmissionFormDto,
    uiState: AdmissionFormsUiState,
    interActor: AdmissionInterActor,
) {
    // The state holds a single expanded id, so expanding one row collapses whichever row was open
    // before. toggleExpanded decides whether the same id closes.
    val expanded = uiState.expandedFormId == form.formId
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { interActor.toggleExpanded(form.formId) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Gender is passed only when form.gender is 1, as Female; any other value passes null.
            ProfileImage(
                modifier = Modifier.size(44.dp).clip(CircleShape),
                url = form.pic,
                gender = Gender.Female.takeIf { form.gender == 1 },
            )
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    text = form.name,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                )
                // A submittedAt of zero or less is treated as missing, so no sent text is shown.
                val sentText = form.submittedAt.takeIf { it > 0L }?.let {
                    stringResource(Res.string.adm_sent, it.toRelativeDayString())
                }
                // Batch text needs both a non-null batchId and a matching entry in batchNames. If
                // both this and sentText are missing, the joined subtitle is an empty string.
                val batchText = form.batchId?.let { uiState.batchNames[it] }?.let {
                    stringResource(Res.string.adm_picked_batch, it)
                }
                Text(
                    text = listOfNotNull(sentText, batchText).joinToString(" · "),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 2,
                )
            }
            // Only statuses 1 and 2 get a label; waiting forms and any other value show nothing at
            // the row end.
            when (form.status) {
                1 -> Text(
                    text = stringResource(Res.string.adm_status_approved),
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                    color = LorrizaAppTheme.colors.attendanceStatusPresent,
                )

                2 -> Text(
                    text = stringResource(Res.string.adm_status_rejected),
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                    color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                )
            }
        }

        // warning shown inline on PENDING rows only, where the admin can still act on it
        uiState.samePhoneAs(form)?.takeIf { form.status == 0 }?.let { clashName ->
            Text(
                text = stringResource(Res.string.adm_same_phone, clashName),
                modifier = Modifier.padding(start = 56.dp, top = 6.dp),
                color = LorrizaAppTheme.colors.attendanceStatusLeave,
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
        }

        // the form's details, grouped under labelled sections
        if (expanded) {
            // The 56dp start inset equals the 44dp avatar plus the name column's 12dp padding, so
            // the details line up under the name, as the same-phone warning does.
            Column(
                Modifier.fillMaxWidth().padding(start = 56.dp, top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each group destructures into a title and a list of label/value pairs. The groups
                // are rebuilt on every recomposition while the row is expanded.
                val groups = admissionDetailGroups(form, uiState)
                groups.forEach { (title, rows) ->
                    Text(
                        text = title,
                        modifier = Modifier.padding(top = 4.dp),
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                        color = LorrizaAppTheme.colors.textColorDark,
                    )
                    rows.forEach { (label, value) ->
                        Row(verticalAlignment = Alignment.Top) {
                            // The fixed 110dp label column makes the values start at the same x
                            // position across all rows and groups.
                            Text(
                                text = label,
                                modifier = Modifier.width(110.dp),
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                color = LorrizaAppTheme.colors.textColorLight,
                            )
                            Text(
                                text = value,
                                modifier = Modifier.weight(1f),
                                style = LorrizaAppTheme.textStyles.normal.small,
                                color = LorrizaAppTheme.colors.textColorDark,
                            )
                        }
                    }
                }
                // Call, Reject and Approve exist only for waiting forms; handled forms show
                // details alone when expanded.
                if (form.status == 0) {
                    // Call and (when allowed) Reject sit together in one row; Approve gets its own row below.
                    Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // The Call chip is hidden when mobileT is blank. If canDecide is also
                        // false, this row renders empty.
                        if (form.mobileT.isNotBlank()) {
                            KitChip(stringResource(Res.string.adm_call), false) { interActor.call(form.mobileT) }
                        }
                        // canDecide gates both Reject and Approve, while Call stays available to
                        // anyone who can expand the row.
                        if (uiState.canDecide) {
                            KitChip(stringResource(Res.string.adm_reject), false) { interActor.askReject(form) }
                        }
                    }
                    // disabled while any approval is in progress
                    if (uiState.canDecide) {
                        // busy disables Approve on every row while any approval runs, but only the
                        // row being approved changes its label. For example, with approvingFormId
                        // 7, form 7 shows the approving text and form 8 shows the normal text;
                        // both are disabled.
                        val busy = uiState.approvingFormId != null
                        val approving = uiState.approvingFormId == form.formId
                        KitPrimaryButton(
                            text = if (approving) stringResource(Res.string.adm_approving) else stringResource(Res.string.adm_approve),
                            onClick = { interActor.approve(form) },
                            enabled = !busy,
                        )
                    }
                }
            }
        }
    }
}
