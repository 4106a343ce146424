/*
 * Renders the screen that places a student in a batch, reading everything from an immutable
 * JoinBatchUiState and sending every user action to JoinBatchInterActor. The only state kept here
 * is a pair of remembered picker-visibility flags. Once uiState.joined is set, the whole form is
 * replaced by the joined page. Otherwise a batch card offers batch, join date and optional
 * section. Below it come either editable fee cards with usual-fee shortcuts or a read-only fee
 * list, chosen by canEditFees, and then a save button whose label follows the saving state and
 * selection.
 */
package ui.enrol

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.enrol_usual_more
import lorriza.composeapp.generated.resources.fp_fee_later_note
import lorriza.composeapp.generated.resources.join_date
import lorriza.composeapp.generated.resources.no_section
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.uxf2_join_save
import lorriza.composeapp.generated.resources.uxf2_join_title
import lorriza.composeapp.generated.resources.uxf2_pick_batch
import org.jetbrains.compose.resources.stringResource
import ui.common.DatePickerDialog
import ui.common.ScreenLayout
import ui.fee.ChoiceSheet
import ui.fee.ValueChip
import ui.fee.feeCommon.displayName
import ui.fee.fullDate
import ui.kit.KitChip
import ui.kit.KitFormCard
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Entry point for the screen: it decides between the joined page and the form, and builds the save
 * label from the current selection.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun JoinBatchScreen(
    uiState   : JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    // Back is only intercepted while a new admission has not joined a batch yet.
    val isNew = uiState.newAdmission && uiState.joined == null
    BackHandler(enabled = isNew) { interActor.backPress() }

    // BackHandler is registered before this check, so it stays in the composition after joining,
    // but disabled because isNew is then false.
    val joined = uiState.joined
    if (joined != null) {
        // The early return means the form, its save button and Dialogs are not composed at all
        // after a successful join.
        JoinedPage(uiState, joined, interActor)
        return
    }

    val s = uiState
    val f = interActor
    // Lowercased because it is slotted into sentences such as the title and the pick-a-batch
    // prompt.
    val word = rememberTerminology().batch.lowercase()
    // Batches the trainee already studies in are marked with a check.
    val names = s.batches.map { b -> if (b.batchId in s.studyingIn) b.batchName + " ✓" else b.batchName }

    ScreenLayout(topBar = {
        KitTopBar(stringResource(Res.string.uxf2_join_title, word), f::backPress, subtitle = s.studentName.ifBlank { null })
    }) {
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // names is built from s.batches in the same order, so one batchIndex selects both the
            // chip label here and the batch name used for the save label below.
            BatchCard(s, f, names, word)
            // Editors get editable fee cards plus usual-fee shortcuts; everyone else only sees the
            // assigned fees.
            if (s.canEditFees) {
                FeeItemCards(s.feeView, f)
                UsualFeeChips(s, f)
            } else {
                ReadOnlyFees(s)
            }
            // getOrNull gives null when batchIndex is outside the list, so the label falls back to
            // the plain save text instead of throwing; isSaving wins over everything.
            val picked = s.batches.getOrNull(s.batchIndex)?.batchName
            val label = when {
                s.isSaving -> stringResource(Res.string.add_saving)
                // Only for a new relation with a chosen batch and a named student. For example, a
                // studentName of "  Asha Rao " is trimmed to "Asha Rao", cut to "Asha", and
                // formatted with the batch name, such as "Morning", into uxf2_join_save.
                s.relationId == null && picked != null && s.studentName.isNotBlank() ->
                    stringResource(Res.string.uxf2_join_save, s.studentName.trim().substringBefore(' '), picked)
                else -> stringResource(Res.string.save)
            }
            // Disabled while saving, so a second tap cannot save again before the first finishes.
            KitPrimaryButton(text = label, enabled = !s.isSaving, onClick = f::save)

            // New admissions get no extra back button; they leave through the top bar or the
            // intercepted system back.
            if (!s.newAdmission) KitSecondaryButton(stringResource(Res.string.back), f::backPress)
        }
    }

    // Composed outside ScreenLayout, so it does not depend on the scrolling column.
    Dialogs(s, f)
}

/**
 * Holds only whether the batch sheet or the date dialog is open; the selected values live in
 * uiState and change through the interactor setters. The batch chip shows s.batchError when the
 * state flags one.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BatchCard(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
    names: List<String>,
    word: String,
) {
    var pickingJoin by remember { mutableStateOf(false) }
    Card {
        var pickingBatch by remember { mutableStateOf(false) }
        FlowRow {
            // Falls back to a "pick a batch" prompt while no valid batch is selected
            ValueChip(
                Icons.Outlined.Groups,
                names.getOrNull(s.batchIndex) ?: stringResource(Res.string.uxf2_pick_batch, word),
                s.batchError,
            ) { pickingBatch = true }
            ValueChip(
                Icons.Outlined.CalendarToday,
                stringResource(Res.string.join_date) + ": " + fullDate(s.joinDate),
            ) { pickingJoin = true }
        }
        if (pickingBatch) {
            // The index returned by the sheet refers to names, and therefore to s.batches, so it
            // can go straight to setBatch. The sheet is closed before the interactor is called.
            ChoiceSheet(
                title = stringResource(Res.string.uxf2_pick_batch, word),
                options = names,
                selected = s.batchIndex,
                onDismiss = { pickingBatch = false },
            ) { pickingBatch = false; interActor.setBatch(it) }
        }
        // The section row appears only when the chosen batch has sections; the "no section" chip
        // is the selected one while sectionId is null.
        AnimatedVisibility(s.sections.isNotEmpty()) {
            FlowRow {
                KitChip(stringResource(Res.string.no_section), s.sectionId == null) {
                    interActor.setSection(null)
                }
                s.sections.forEach { sec ->
                    KitChip(sec.name, s.sectionId == sec.sectionId) {
                        interActor.setSection(sec.sectionId)
                    }
                }
            }
        }
        if (pickingJoin) {
            // The second argument is the dismiss action; the trailing lambda receives the picked
            // date, closes the dialog and passes the date on.
            DatePickerDialog(s.joinDate, { pickingJoin = false }) { d: LocalDate ->
                pickingJoin = false
                interActor.setJoinDate(d)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun UsualFeeChips(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor
) {
    // Shortcuts are offered only before a relation exists (relationId is null) and when there are
    // usual fees to add.
    if (s.relationId != null || s.usualOthers.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Label(stringResource(Res.string.enrol_usual_more))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) { usualFeeChipItems(s, interActor) }
    }
}

@Composable
internal fun Label(text: String, error: Boolean = false) {
    // The error flag only switches the colour from medium text to the theme's error colour.
    Text(
        text = text,
        style = LorrizaAppTheme.textStyles.medium.small,
        color = if (error) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
    )
}

@Composable
private fun ReadOnlyFees(s: JoinBatchUiState) {
    KitFormCard { readOnlyFeesContent(s) }
}

// Card body of ReadOnlyFees: one row per assigned fee, or a note when there are none yet.
@Composable
private fun ColumnScope.readOnlyFeesContent(s: JoinBatchUiState) {
    // With no fee items, only this note shows, because the loop below draws nothing.
    if (s.feeItems.isEmpty()) {
        Text(
            stringResource(Res.string.fp_fee_later_note),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium
        )
    }
    s.feeItems.forEach { f ->
        val name = s.feeCategories.firstOrNull { it.feeCategoryId == f.feeCategoryId }?.feeCategoryName ?: ""
        Row(verticalAlignment = Alignment.Top) {
            Text(
                name, Modifier.weight(1f),
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                color = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                "${rupees(f.feeAmount.toDoubleOrNull() ?: 0.0)} · ${f.feeType.displayName()}",
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
        }
    }
}

// FlowRow body of UsualFeeChips: one chip per usual fee; instalment fees show no amount.
@Composable
private fun FlowRowScope.usualFeeChipItems(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    s.usualOthers.forEach { f ->
        val kicker = if (f.feeType == FeeType.Installment) "" else " · " + rupees(f.feeAmount)
        // The chip is never drawn selected. Each tap calls addUsualFee, and the chip stays until
        // usualOthers changes in the state.
        KitChip(
            text = "+ ${f.feeCategoryName}$kicker",
            false,
            onClick = { interActor.addUsualFee(f) }
        )
    }
}

/** The page after joining, for the first word of the student's name. */
@Composable
private fun JoinedPage(s: JoinBatchUiState, j: JoinedResult, interActor: JoinBatchInterActor) =
    JoinedPageContent(s, interActor, j, s.studentName.trim().substringBefore(' ').ifBlank { s.studentName })
