/*
 * Renders the fees tab body inside a parent column, reading everything from uiState, the
 * precomputed FeeSummary and the enrolment list, and holding no state of its own. It shows an
 * optional nothing-due note and a section header. When there are no enrolments it adds an
 * empty-state card, and it always lists the enrolments below. Both add actions, the header label
 * and the empty-state button, call interActor.assignBatchToStudent. Taps on enrolment cards and
 * ended rows pass the tapped enrolment to onOpen.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GroupAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_m_add_batch
import lorriza.composeapp.generated.resources.prof_no_batch
import lorriza.composeapp.generated.resources.sp_batches_fees
import ui.kit.KitIconSquare
import ui.kit.KitSection
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// Body of the fees tab's wide group: the nothing-due note, the batches header,
// the empty state and the lists of duplicate, active and ended enrolments.
@Composable
internal fun ColumnScope.FeesTab(
    uiState: StudentProfileUiState,
    sum: FeeSummary,
    fees: List<EnrolmentFees>,
    t: Terminology,
    interActor: StudentProfileInterActor,
    onOpen: (EnrolmentFees) -> Unit,
) {
    // The note needs three things: fees visible, nothing owed (zero or a credit below zero) and at
    // least one active enrolment. If every enrolment has ended, no note appears even at zero
    // balance.
    if (uiState.showFees && sum.owes <= 0.0 && fees.any { !it.ended }) NothingDueNote(uiState, sum)

    // The count suffix appears only with two or more enrolments and counts active ones only. For
    // example, three enrolments with one ended give " · 2", while a single enrolment gets no
    // suffix.
    val title = (if (uiState.showFees) stringResource(Res.string.sp_batches_fees, t.batches) else t.batches) +
        if (fees.size > 1) " · ${fees.count { !it.ended }}" else ""
    // The header action is dropped for an empty list, since the empty-state card then offers its
    // own add button. A null label hides the action.
    val addBatch = if (uiState.canEdit && fees.isNotEmpty()) {
        "+ " + stringResource(Res.string.prof_m_add_batch, t.batch.lowercase())
    } else {
        null
    }
    KitSection(title = title, actionLabel = addBatch, onAction = interActor::assignBatchToStudent)

    if (fees.isEmpty()) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            KitIconSquare(icon = Icons.Outlined.GroupAdd, tint = KitTints.blue)
            Text(
                text = stringResource(Res.string.prof_no_batch, t.batch.lowercase()),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
                textAlign = TextAlign.Center,
            )
            // Only editors get the button, and it triggers the same assignment call as the header
            // action.
            if (uiState.canEdit) {
                Text(
                    text = stringResource(Res.string.prof_m_add_batch, t.batch.lowercase()),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.onPrimary,
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(LorrizaAppTheme.colors.primary)
                        .clickable { interActor.assignBatchToStudent() }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                )
            }
        }
    }

    // This column is always emitted, even when every list inside it is empty.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Duplicate enrolment notices come first.
        uiState.duplicateGroups.forEach { group ->
            DuplicateNotice(group = group, onReview = { interActor.openDuplicate(group.batchId) })
        }

        // Active enrolments first, ended ones below.
        fees.filter { !it.ended }.forEachIndexed { index, e ->
            EnrolmentCard(
                e = e,
                index = index,
                uiState = uiState,
                interActor = interActor,
                onOpen = { onOpen(e) },
            )
        }
        // Ended rows get no index or interActor, so opening is their only interaction. The active
        // cards' index counts from zero among active enrolments only.
        fees.filter { it.ended }.forEach { e ->
            EndedRow(e = e, onOpen = { onOpen(e) })
        }
    }
}
