/*
 * Renders one student enrolment as a rounded card. The card has a clickable header showing the
 * batch name, its schedule and the join date. When fees are visible it adds the enrolment's fee
 * lines, a summed late fee and a footer row. The footer depends on whether money is owed, whether
 * a next fee exists and whether the viewer may edit or collect. Every button in the card passes
 * the enrolment's batchStudentRelationId to the interactor, either to open the assigned-batch
 * screen or to collect a fee.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bat_act_collect
import lorriza.composeapp.generated.resources.en_change_fees
import lorriza.composeapp.generated.resources.en_no_fees
import lorriza.composeapp.generated.resources.en_take_early
import lorriza.composeapp.generated.resources.rev_late_fee
import lorriza.composeapp.generated.resources.sp_joined
import lorriza.composeapp.generated.resources.sp_next_fee
import lorriza.composeapp.generated.resources.sp_next_named
import lorriza.composeapp.generated.resources.sp_nothing_due_note
import lorriza.composeapp.generated.resources.sp_owes_amount
import ui.batch.batchWhen
import ui.kit.KitIconSquare
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Draws one card per enrolment. The caller supplies the card's position so that neighbouring cards
 * get different icon tints, and onOpen handles taps on the header only.
 */
@Composable
internal fun EnrolmentCard(
    e: EnrolmentFees,
    index: Int,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
    onOpen: () -> Unit,
) {
    // The lookup can miss. In that case the schedule text below becomes empty and is dropped, so
    // the subtitle shows only the join date.
    val batch = uiState.batchInfo[e.batchId]
    // The index wraps around the tint list, so tints repeat in order. For example, with four
    // tints, index 5 picks the tint at position 1. Each entry is invoked as a function where the
    // icon is drawn.
    val tint = cardTints[index % cardTints.size]
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor),
    ) {
        // Only this header row is clickable for onOpen. The fee lines and footer below it do not
        // open anything.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KitIconSquare(icon = Icons.Outlined.Groups, tint = tint())
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    e.batchName,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                // Builds the subtitle as schedule and join date joined by " · ". Blank parts are
                // filtered out first, so no stray separator appears when the batch information is
                // missing.
                Text(
                    listOf(
                        batch?.let { batchWhen(it.activeDays, it.dayStartTime) }.orEmpty(),
                        stringResource(Res.string.sp_joined, dayMonthYear(e.joinDate)),
                    ).filter { it.isNotBlank() }
                        .joinToString(" · "),
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            Icon(Icons.Outlined.ChevronRight, null, tint = LorrizaAppTheme.colors.textColorLight)
        }

        // The full fee section needs both visibility and at least one fee line. An enrolment with
        // no lines falls through to the edit-only branch at the end, and only if the viewer can
        // edit.
        if (uiState.showFees && e.lines.isNotEmpty()) {
            Line()
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each fee line gets its own row. The rows are spaced 10dp apart by the
                // surrounding column.
                e.lines.forEach { l ->
                    FeeLineRow(
                        l = l,
                    )
                }
                // Adds up only the positive late fees across all lines. For example, lines with
                // late fees 50.0, 0.0 and 20.0 give 70.0. The summed row is drawn only when that
                // total is above zero.
                val late = e.lines.filter { it.lateFee > 0.0 }.sumOf { it.lateFee }
                if (late > 0.0) {
                    AmountRow(
                        stringResource(Res.string.rev_late_fee),
                        null,
                        rupees(late),
                        LorrizaAppTheme.colors.attendanceStatusAbsent
                    )
                }
            }
            // Draws a divider above the footer in these cases: money is owed, a next fee exists,
            // or the viewer can edit.
            if (e.owed > 0.0 || e.next != null || uiState.canEdit) {
                Line()
            }

            when {
                // Owing takes priority. When owed is above zero this row replaces the next-fee row
                // entirely, so the next due date is not shown even if one exists.
                e.owed > 0.0 -> Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // States the amount owed in the absent-status colour. The text takes the
                    // remaining width, pushing the buttons to the right.
                    Text(
                        stringResource(Res.string.sp_owes_amount, rupees(e.owed)),
                        modifier = Modifier.weight(1f),
                        color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                    )
                    if (uiState.canEdit) {
                        // The click lambda is remembered, keyed on the interactor and the
                        // enrolment. It is rebuilt only when either changes, and it always uses
                        // the current enrolment's relation id.
                        val onEditFees = remember(interActor, e) {
                            { interActor.navigateToAssignedBatch(e.batchStudentRelationId) }
                        }
                        Text(
                            stringResource(Res.string.en_change_fees),
                            modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onEditFees)
                                .padding(horizontal = 10.dp, vertical = 8.dp),
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                    // Collect is drawn as a filled primary button. This sets it apart from the
                    // text-only change-fees action beside it.
                    if (uiState.canCollect) {
                        val onCollect = remember(interActor, e) {
                            { interActor.collectFee(e.batchStudentRelationId) }
                        }
                        Text(
                            stringResource(Res.string.bat_act_collect),
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(LorrizaAppTheme.colors.primary)
                                .clickable(onClick = onCollect)
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            color = LorrizaAppTheme.colors.onPrimary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                }

                // Reached only when nothing is owed. The row appears if there is a next fee, if
                // the viewer can edit, or if the viewer can collect on an enrolment that has not
                // ended. Otherwise no footer is drawn.
                e.next != null || uiState.canEdit || (uiState.canCollect && !e.ended && e.lines.isNotEmpty()) -> Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val n = e.next
                    // The text chooses between a named next fee, an unnamed next fee, or a
                    // nothing-due note. The note covers the case where the row exists only because
                    // of edit or collect rights.
                    Text(
                        when {
                            // The named wording needs both a label on the next fee and at least
                            // one Installment line. A labelled next fee on an enrolment without
                            // Installment lines falls back to the unnamed wording.
                            n != null && n.label != null && e.lines.any { it.type == FeeType.Installment } ->
                                stringResource(Res.string.sp_next_named, n.label, rupees(n.amount), dayMonth(n.date))

                            n != null -> stringResource(Res.string.sp_next_fee, rupees(n.amount), dayMonth(n.date))
                            else -> stringResource(Res.string.sp_nothing_due_note)
                        },
                        modifier = Modifier.weight(1f),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                    // This button goes to the same destination as the change-fees button in the
                    // owing row. It uses 6dp vertical padding to match this row's smaller text.
                    if (uiState.canEdit) {
                        val onEditFees = remember(interActor, e) {
                            { interActor.navigateToAssignedBatch(e.batchStudentRelationId) }
                        }
                        Text(
                            stringResource(Res.string.en_change_fees),
                            modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onEditFees)
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                    // Offers early collection only while the enrolment has not ended. It calls the
                    // same collectFee action as the owing-row button, but is drawn as an outlined
                    // rather than a filled button.
                    if (uiState.canCollect && !e.ended && e.lines.isNotEmpty()) {
                        val onCollectEarly = remember(interActor, e) {
                            { interActor.collectFee(e.batchStudentRelationId) }
                        }
                        Text(
                            stringResource(Res.string.en_take_early),
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(10.dp))
                                .clickable(onClick = onCollectEarly)
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                }
            }
        } else if (uiState.showFees && uiState.canEdit) {
            // Batch without fee lines: staff can still open the batch screen to set its fees.
            Line()
            // This row appears only for editors viewing an enrolment with no fee lines. It pairs
            // the no-fees message with a link to set fees.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(Res.string.en_no_fees),
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                // This callback is remembered the same way as the other edit buttons. It opens the
                // assigned-batch screen for this enrolment's relation id.
                val onEditFees = remember(interActor, e) {
                    { interActor.navigateToAssignedBatch(e.batchStudentRelationId) }
                }
                Text(
                    stringResource(Res.string.en_change_fees),
                    modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onEditFees)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
            }
        }
    }
}
