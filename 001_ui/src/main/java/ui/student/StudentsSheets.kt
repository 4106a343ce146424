/*
 * Two Compose bottom sheets for the students list: a filter sheet and an action menu. The filter
 * sheet keeps no filter state of its own. Each chip's selected look is worked out from
 * uiState.filter, and each tap only calls a StudentsInterActor method, so a chip looks changed
 * only once the new filter arrives in uiState. The menu sheet builds two KitMenuGroup lists from
 * permission flags and hands them to KitMenuSheet. Actions in its first group take their student
 * ids from the rows passed in. Neither sheet closes itself; both close only through onDismiss,
 * which the filter sheet's bottom button also calls.
 */
package ui.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import data.domain.model.rememberTerminology

import java.util.Locale

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cf_filter_empty
import lorriza.composeapp.generated.resources.cf_filter_filled
import lorriza.composeapp.generated.resources.cmh_menu_hint
import lorriza.composeapp.generated.resources.cmh_title
import lorriza.composeapp.generated.resources.common_no
import lorriza.composeapp.generated.resources.common_yes
import lorriza.composeapp.generated.resources.ins_adm_link
import lorriza.composeapp.generated.resources.ins_adm_link_hint
import lorriza.composeapp.generated.resources.ins_add_group
import lorriza.composeapp.generated.resources.ins_all_batches
import lorriza.composeapp.generated.resources.ins_bday_month
import lorriza.composeapp.generated.resources.ins_clear_all
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.ins_export_stu_hint
import lorriza.composeapp.generated.resources.ins_filter_title
import lorriza.composeapp.generated.resources.ins_finished
import lorriza.composeapp.generated.resources.ins_for_shown
import lorriza.composeapp.generated.resources.ins_import
import lorriza.composeapp.generated.resources.ins_import_hint
import lorriza.composeapp.generated.resources.ins_in_batch
import lorriza.composeapp.generated.resources.ins_message_all
import lorriza.composeapp.generated.resources.ins_message_all_hint
import lorriza.composeapp.generated.resources.ins_never_opened
import lorriza.composeapp.generated.resources.ins_not_in_batch
import lorriza.composeapp.generated.resources.ins_only_show
import lorriza.composeapp.generated.resources.ins_pick_some
import lorriza.composeapp.generated.resources.ins_pick_some_hint
import lorriza.composeapp.generated.resources.ins_sample
import lorriza.composeapp.generated.resources.ins_sample_hint
import lorriza.composeapp.generated.resources.ins_send_logins
import lorriza.composeapp.generated.resources.ins_send_logins_hint
import lorriza.composeapp.generated.resources.ins_show_n
import lorriza.composeapp.generated.resources.ins_still_studying
import lorriza.composeapp.generated.resources.ins_twice
import lorriza.composeapp.generated.resources.slh_menu
import lorriza.composeapp.generated.resources.slh_menu_hint
import lorriza.composeapp.generated.resources.stu_chip_owing

import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitPrimaryButton
import ui.kit.KitSegmented
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.student.repository.model.StudentSearchItem
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * The Filter sheet — batches, batch-detail, only-show, custom-field and
 * clear-all.
 */
@Composable
fun StudentFiltersSheet(
    uiState: StudentsUiState,
    shown: Int,
    interActor: StudentsInterActor,
    onDismiss: () -> Unit
) {
    // Terminology supplies the wording used for students, batch and batches. Whenever that wording
    // goes inside a sentence it is lowercased with Locale.ROOT, so the result does not change with
    // the device language.
    val terminology = rememberTerminology()
    val filter = uiState.filter
    // Keyed on uiState.students, so the count is computed again only when the student list
    // changes. It is not recounted on each recomposition caused by toggling a filter chip.
    val unassigned = remember(uiState.students) {
        StudentListRules.unassignedCount(uiState.students)
    }
    // Same caching as the unassigned count. This number decides whether the repeat-batch chip
    // under "only show" appears, and it is also shown in that chip's label.
    val twice = remember(uiState.students) {
        StudentListRules.twiceCount(uiState.students)
    }

    // The outer column stacks the scrolling filter body above a fixed bottom area that holds the
    // show button.
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f, false) lets this body shrink when its content is taller than the sheet,
            // which keeps the show button on screen. The false means it does not stretch to fill
            // space when the content is short. verticalScroll then scrolls whatever overflows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(end = 28.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(
                            Res.string.ins_filter_title,
                            terminology.students.lowercase(Locale.ROOT)
                        ),
                        modifier = Modifier.weight(1f),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.large
                    )
                    // Clear-all appears only when at least one filter is active, judged by
                    // filter.count. When nothing is filtered there is nothing to clear, so the
                    // button is left out.
                    if (filter.count > 0) {
                        KitTextButton(
                            text = stringResource(Res.string.ins_clear_all),
                            onClick = interActor::clearFilters
                        )
                    }
                }

                KitLabelled(label = terminology.batch) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Shows as selected only when no batch ids are picked and the not-in-batch
                        // chip is off, so it marks the unfiltered default. Picking any single
                        // batch, or turning on not-in-batch, takes away its selection.
                        KitChip(
                            text = stringResource(
                                Res.string.ins_all_batches,
                                terminology.batches.lowercase(Locale.ROOT)
                            ),
                            selected = filter.batchIds.isEmpty() &&
                                    !filter.onlyUnassigned,
                            onClick = { interActor.allBatches() }
                        )
                        // One chip per batch, selected when its id is in filter.batchIds. Because
                        // toggleBatch works on one id at a time, several batches can be selected
                        // at once.
                        uiState.batches.forEach { b ->
                            KitChip(
                                text = b.batchName,
                                selected = b.batchId in filter.batchIds,
                                onClick = { interActor.toggleBatch(b.batchId) }
                            )
                        }
                        // Offered only when at least one student has no batch. The count goes into
                        // the label text, for example "not in a batch (3)" when three students are
                        // unassigned.
                        if (unassigned > 0) {
                            KitChip(
                                text = stringResource(
                                    Res.string.ins_not_in_batch,
                                    terminology.batch.lowercase(Locale.ROOT),
                                    unassigned
                                ),
                                selected = filter.onlyUnassigned,
                                onClick = { interActor.toggleUnassigned() }
                            )
                        }
                    }
                }

                // Picked batches keep the order of uiState.batches, not the order in which they
                // were tapped. Ids in filter.batchIds that match no listed batch are dropped here,
                // so they add no name to the label.
                val pickedBatches = uiState.batches
                    .filter { it.batchId in filter.batchIds }
                // The current/finished choice appears only while at least one listed batch is
                // picked. Its label joins the picked names, for example "Morning, Evening" for two
                // batches.
                if (pickedBatches.isNotEmpty()) {
                    KitLabelled(
                        label = stringResource(
                            Res.string.ins_in_batch,
                            pickedBatches.joinToString(", ") { it.batchName }
                        )
                    ) {
                        // The segment shows filter.stint and sends the new choice through
                        // setStint. The choice is one of exactly two values, BatchStint.Current or
                        // BatchStint.Finished.
                        KitSegmented(
                            options = listOf(
                                BatchStint.Current to
                                        stringResource(Res.string.ins_still_studying),
                                BatchStint.Finished to
                                        stringResource(Res.string.ins_finished)
                            ),
                            selected = filter.stint,
                            onSelect = interActor::setStint
                        )
                    }
                }

                KitLabelled(label = stringResource(Res.string.ins_only_show)) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The owing chip exists only when uiState.showFees is set, so no fee-based
                        // filter is offered when fees are hidden.
                        if (uiState.showFees) {
                            KitChip(
                                text = stringResource(Res.string.stu_chip_owing),
                                selected = filter.onlyOwing,
                                onClick = { interActor.toggleOwing() }
                            )
                        }
                        KitChip(
                            text = stringResource(Res.string.ins_never_opened),
                            selected = filter.onlyNoApp,
                            onClick = { interActor.toggleNoApp() }
                        )
                        KitChip(
                            text = stringResource(Res.string.ins_bday_month),
                            selected = filter.onlyBirthdayMonth,
                            onClick = { interActor.toggleBirthdayMonth() }
                        )
                        // The chip stays visible while onlyTwice is on, even if the count has
                        // dropped to zero. An active filter can therefore still be turned off from
                        // here.
                        if (twice > 0 || filter.onlyTwice) {
                            KitChip(
                                text = stringResource(
                                    Res.string.ins_twice,
                                    terminology.batch.lowercase(Locale.ROOT), twice
                                ),
                                selected = filter.onlyTwice,
                                onClick = { interActor.toggleTwice() }
                            )
                        }
                    }
                }

                // One labelled chip row per custom field. picked is the set of values already
                // chosen for this field's key, or empty when none are chosen.
                uiState.fieldFilters.forEach { ff ->
                    val key = ff.def.fieldKey
                    val picked = filter.fields[key].orEmpty()
                    // The branches are checked in order, so byOptions wins when both flags are
                    // set. Option fields use each option's stored value. Yes/no fields use the
                    // strings "true" and "false". Every other field gets the two values "__filled"
                    // and "__empty", paired with the localized labels for filled and empty.
                    val chips = when {
                        ff.byOptions ->
                            ff.def.options.map { it.value to it.label }
                        ff.yesNo -> listOf(
                            "true" to stringResource(Res.string.common_yes),
                            "false" to stringResource(Res.string.common_no)
                        )
                        else -> listOf(
                            "__filled" to
                                    stringResource(Res.string.cf_filter_filled),
                            "__empty" to
                                    stringResource(Res.string.cf_filter_empty)
                        )
                    }
                    KitLabelled(label = ff.def.label) {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each chip toggles its own value under this field's key. Several
                            // values of one field can be selected at once, because selection is
                            // checked by membership in picked.
                            chips.forEach { (value, label) ->
                                KitChip(
                                    text = label,
                                    selected = value in picked,
                                    onClick = {
                                        interActor.toggleField(key, value)
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Placed outside the scrolling body so it stays visible. It shows the caller's count
            // of matching students, for example "Show 12 students". It only dismisses the sheet,
            // because every filter change has already been sent through interActor as it was
            // tapped.
            Column(modifier = Modifier.padding(16.dp)) {
                KitPrimaryButton(
                    text = stringResource(
                        Res.string.ins_show_n,
                        shown, terminology.students.lowercase(Locale.ROOT)
                    ),
                    onClick = onDismiss
                )
            }
        }
    }
}

/** The Menu sheet — share, add, and the other quiet actions. */
@Composable
fun StudentMenuSheet(
    uiState: StudentsUiState,
    rows: List<StudentSearchItem>,
    interActor: StudentsInterActor,
    onAdmissionLink: () -> Unit,
    onDismiss: () -> Unit
) {
    val terminology = rememberTerminology()
    // The ids are taken once from the rows handed in. Export, message and send-logins act on
    // exactly those rows (the shown ones, or the ticked ones while picking), not on the whole list.
    val ids = rows.map { it.studentId }
    // This flag gates both export and send-logins. Without it, those two entries are left out of
    // the first group.
    val contact = LorrizaAppTheme.sharePref.canSeeStudentContact

    // Items are added in a fixed order: export, message, certificates, send logins, then pick.
    // Each item is added only when its condition holds. Message and pick have no condition, so
    // they are always in this list.
    val forShown = buildList {
        if (contact) add(
            KitMenuItem(
                icon = Icons.Outlined.FileDownload,
                tint = KitTints.green,
                title = stringResource(Res.string.ins_export),
                hint = stringResource(
                    Res.string.ins_export_stu_hint,
                    terminology.batches.lowercase(Locale.ROOT)
                ),
                onClick = { interActor.export(ids) }
            )
        )
        add(
            KitMenuItem(
                icon = Icons.AutoMirrored.Outlined.Chat,
                tint = KitTints.teal,
                title = stringResource(Res.string.ins_message_all),
                hint = stringResource(Res.string.ins_message_all_hint),
                onClick = { interActor.openMessage(ids) }
            )
        )
        // Certificates are hidden only when certificatesEnabled is explicitly false. A null
        // featureConfig makes the whole expression null, and null != false is true, so the entry
        // is shown in that case.
        if (LorrizaAppTheme.sharePref.featureConfig?.certificatesEnabled != false) {
            add(
                KitMenuItem(
                    icon = Icons.Outlined.WorkspacePremium,
                    tint = KitTints.amber,
                    title = stringResource(Res.string.cmh_title),
                    hint = stringResource(Res.string.cmh_menu_hint),
                    onClick = { interActor.openCertificates() }
                )
            )
        }
        if (contact) add(
            KitMenuItem(
                icon = Icons.Outlined.PhoneAndroid,
                tint = KitTints.blue,
                title = stringResource(Res.string.ins_send_logins),
                hint = stringResource(Res.string.ins_send_logins_hint),
                onClick = { interActor.sendLogins(ids) }
            )
        )
        // Pick-some does not use ids. It calls startPicking with null instead of the current rows.
        add(
            KitMenuItem(
                icon = Icons.Outlined.Checklist,
                tint = KitTints.amber,
                title = stringResource(
                    Res.string.ins_pick_some, terminology.students.lowercase(Locale.ROOT)
                ),
                hint = stringResource(Res.string.ins_pick_some_hint),
                onClick = { interActor.startPicking(null) }
            )
        )
    }

    // The second group's items. Import and the sample file are added only together, under canAdd.
    // The list-send entry needs listHelpOn, and the admission link needs canAdmission. When none
    // of these flags is set, the list is empty.
    val adding = buildList {
        if (uiState.canAdd) {
            add(
                KitMenuItem(
                    icon = Icons.Outlined.UploadFile,
                    tint = KitTints.orange,
                    title = stringResource(Res.string.ins_import),
                    hint = stringResource(
                        Res.string.ins_import_hint,
                        terminology.students.lowercase(Locale.ROOT)
                    ),
                    onClick = { interActor.importStudents() }
                )
            )
            add(
                KitMenuItem(
                    icon = Icons.Outlined.Description,
                    tint = KitTints.amber,
                    title = stringResource(Res.string.ins_sample),
                    hint = stringResource(Res.string.ins_sample_hint),
                    onClick = { interActor.sampleFile() }
                )
            )
        }
        if (uiState.listHelpOn) {
            add(
                KitMenuItem(
                    icon = Icons.Outlined.PhotoCamera,
                    tint = KitTints.violet,
                    title = stringResource(Res.string.slh_menu),
                    hint = stringResource(Res.string.slh_menu_hint),
                    onClick = { interActor.openListSend() }
                )
            )
        }
        // Unlike the other entries, the admission link does not go through interActor. It calls
        // the onAdmissionLink callback supplied by the caller.
        if (uiState.canAdmission) {
            add(
                KitMenuItem(
                    icon = Icons.Outlined.Link,
                    tint = KitTints.pink,
                    title = stringResource(Res.string.ins_adm_link),
                    hint = stringResource(Res.string.ins_adm_link_hint),
                    onClick = onAdmissionLink
                )
            )
        }
    }

    // The first group's title always includes rows.size, for example "For 0 students". When rows
    // is empty its items are replaced with an empty list, which removes pick-some along with the
    // id-based actions.
    val groups = listOf(
        KitMenuGroup(
            title = stringResource(
                Res.string.ins_for_shown,
                rows.size, terminology.students.lowercase(Locale.ROOT)
            ),
            items = if (rows.isEmpty()) emptyList() else forShown
        ),
        KitMenuGroup(
            title = stringResource(
                Res.string.ins_add_group, terminology.students.lowercase(Locale.ROOT)
            ),
            items = adding
        )
    )
    // Both groups are handed over whether or not they have items. Showing and closing the sheet is
    // left to KitMenuSheet, which receives onDismiss.
    KitMenuSheet(groups = groups, onDismiss = onDismiss)
}
