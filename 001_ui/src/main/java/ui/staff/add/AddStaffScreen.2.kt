package ui.staff.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_more
import lorriza.composeapp.generated.resources.add_no_permission
import lorriza.composeapp.generated.resources.ast_left
import lorriza.composeapp.generated.resources.ast_more_hint
import lorriza.composeapp.generated.resources.ast_salary
import lorriza.composeapp.generated.resources.ast_talk
import ui.kit.KitFixBanner
import ui.kit.KitFormCard
import ui.kit.KitMoreHeader
import ui.kit.KitOwnFields
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.wideSpan
import ui.student.profile.dayMonthYear
import ui.theme.LorrizaAppTheme

@Composable
private fun Body(
  uiState: AddStaffUiState,
  interActor: AddStaffInterActor,
  editing: Boolean,
) {
  val t = rememberTerminology()
  // Without permission only this notice renders, and the return skips every banner and form below
  // it.
  if (!uiState.canAdd) {
    // The staff term comes from the terminology, lowercased, so the notice follows whatever word
    // the terminology holds.
    KitTalkCard(
      lines = listOf(
        stringResource(
          Res.string.add_no_permission,
          t.staff.lowercase(),
        ),
      ),
      tint = KitTints.amber,
    )
    return
  }

  // A fix banner while fixCount is positive, and a note when the staff member has a leaving date.
  if (uiState.fixCount > 0) Box(Modifier.wideSpan(), contentAlignment = Alignment.TopStart) { KitFixBanner(uiState.fixCount) }
  // The note is addressed by the first word of the trimmed name, so "  Ana Lee " gives "Ana". A
  // name without spaces is used whole.
  uiState.leftOn?.let { left ->
    Box(Modifier.wideSpan(), contentAlignment = Alignment.TopStart) {
      KitTalkCard(
        listOf(
          stringResource(
            Res.string.ast_left,
            uiState.name.trim().substringBefore(' '),
            left.dayMonthYear(),
          ),
        ),
        tint = KitTints.amber,
      )
    }
  }

  // The opening talk card shows only when adding, not when editing.
  if (!editing) Box(Modifier.wideSpan(), contentAlignment = Alignment.TopStart) {
    KitTalkCard(listOf(stringResource(Res.string.ast_talk)))
  }

  Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
    KitFormCard { bodyLambda4_0(uiState, interActor, this) }
  }
  Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
    Text(
      text = stringResource(Res.string.ast_salary),
      style = LorrizaAppTheme.textStyles.semiBold.regular,
      color = LorrizaAppTheme.colors.textColorDark,
      modifier = Modifier.padding(start = 4.dp, top = 6.dp),
    )
    KitFormCard { bodyLambda5_0(uiState, interActor, this) }
    // This card also gets the editing flag, unlike the other form cards.
    KitFormCard { bodyLambda5_1(editing, uiState, interActor, this) }

    // Further fields sit behind an expander.
    KitMoreHeader(
      title = stringResource(Res.string.add_more),
      subtitle = stringResource(Res.string.ast_more_hint),
      open = uiState.showMore,
      onToggle = interActor::toggleMore,
    )
    // The extra card is composed only while expanded. The custom fields below always show,
    // whatever the expander state.
    if (uiState.showMore) {
      KitFormCard { bodyLambda5_3(uiState, interActor, this) }
    }
    KitOwnFields(
      defs = uiState.customFieldDefs,
      values = uiState.customFieldValues,
      errors = uiState.customFieldErrors,
      onValue = interActor::setCustomField,
    )
  }
}

/**
 * This passes everything straight to Body, which owns the permission check and layout.
 */
@Composable
private fun addStaffScreenLambda(
  uiState: AddStaffUiState,
  interActor: AddStaffInterActor,
  editing: Boolean,
) { Body(uiState, interActor, editing) }
