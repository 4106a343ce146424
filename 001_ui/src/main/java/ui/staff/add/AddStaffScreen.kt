/*
 * Builds the Compose screen for adding or editing a staff member. It renders an AddStaffUiState
 * and sends every edit, toggle and save through AddStaffInterActor, so the composables never
 * change state themselves; each new value comes back as a new uiState. AddStaffScreen decides
 * whether leaving needs a guard and shows the date picker over the layout. AddStaffScreenBody
 * shows a skeleton until loading ends, then a scrolling form and a save strip. Body builds the
 * form sections in order: the photo and contact card, salary and paid leave, the PIN, optional
 * extra fields behind an expander, and custom fields.
 */
package ui.staff.add

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_address
import lorriza.composeapp.generated.resources.add_more
import lorriza.composeapp.generated.resources.add_name
import lorriza.composeapp.generated.resources.add_name_error
import lorriza.composeapp.generated.resources.add_no_permission
import lorriza.composeapp.generated.resources.add_phone_error
import lorriza.composeapp.generated.resources.add_photo_uploading
import lorriza.composeapp.generated.resources.add_pin_error
import lorriza.composeapp.generated.resources.add_same_whatsapp
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.add_whatsapp
import lorriza.composeapp.generated.resources.ast_btn
import lorriza.composeapp.generated.resources.ast_btn_named
import lorriza.composeapp.generated.resources.ast_daily
import lorriza.composeapp.generated.resources.ast_female
import lorriza.composeapp.generated.resources.ast_hourly
import lorriza.composeapp.generated.resources.ast_hourly_hint
import lorriza.composeapp.generated.resources.ast_joined
import lorriza.composeapp.generated.resources.ast_left
import lorriza.composeapp.generated.resources.ast_male
import lorriza.composeapp.generated.resources.ast_monthly
import lorriza.composeapp.generated.resources.ast_more_hint
import lorriza.composeapp.generated.resources.ast_per_day
import lorriza.composeapp.generated.resources.ast_per_hour
import lorriza.composeapp.generated.resources.ast_per_month
import lorriza.composeapp.generated.resources.ast_phone
import lorriza.composeapp.generated.resources.ast_photo
import lorriza.composeapp.generated.resources.ast_pin
import lorriza.composeapp.generated.resources.ast_role
import lorriza.composeapp.generated.resources.ast_role_class_teacher
import lorriza.composeapp.generated.resources.ast_role_driver
import lorriza.composeapp.generated.resources.ast_role_error
import lorriza.composeapp.generated.resources.ast_role_helper
import lorriza.composeapp.generated.resources.ast_role_office
import lorriza.composeapp.generated.resources.ast_role_peon
import lorriza.composeapp.generated.resources.ast_role_subject_teacher
import lorriza.composeapp.generated.resources.ast_role_teacher
import lorriza.composeapp.generated.resources.ast_salary
import lorriza.composeapp.generated.resources.ast_salary_high
import lorriza.composeapp.generated.resources.ast_salary_zero
import lorriza.composeapp.generated.resources.ast_same_family
import lorriza.composeapp.generated.resources.ast_same_staff
import lorriza.composeapp.generated.resources.ast_talk
import lorriza.composeapp.generated.resources.ast_tap_to_pick_photo
import lorriza.composeapp.generated.resources.ast_title
import lorriza.composeapp.generated.resources.edit_btn
import lorriza.composeapp.generated.resources.edit_pin
import lorriza.composeapp.generated.resources.edit_saving
import lorriza.composeapp.generated.resources.edit_title
import lorriza.composeapp.generated.resources.qualification
import lorriza.composeapp.generated.resources.save_failed
import lorriza.composeapp.generated.resources.spl_a_month
import lorriza.composeapp.generated.resources.spl_a_year
import lorriza.composeapp.generated.resources.spl_per_month
import lorriza.composeapp.generated.resources.spl_per_year
import lorriza.composeapp.generated.resources.spl_staff_hint
import lorriza.composeapp.generated.resources.spl_staff_label
import org.jetbrains.compose.resources.stringResource
import ui.common.DatePickerDialog
import ui.common.LoadingSkeleton
import ui.common.LorrizaInputField
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitCheckRow
import ui.kit.KitChip
import ui.kit.KitDateChip
import ui.kit.KitFixBanner
import ui.kit.KitFormCard
import ui.kit.KitLabelled
import ui.kit.KitMoreHeader
import ui.common.CustomFieldsForm
import ui.kit.KitPhotoRow
import ui.kit.KitPrimaryButton
import ui.kit.KitSegmented
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.LocalFormColumns
import ui.kit.rememberChanged
import ui.kit.rememberLeaveGuard
import ui.kit.rupees
import ui.kit.wideSpan
import ui.staff.PaidLeaveRules
import ui.student.profile.dayMonthYear
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.inCurrency
import utils.newLocalDate

@Composable
fun AddStaffScreen(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    // Terminology supplies the institute's word for staff, which is lowercased into the screen
    // titles.
    val t = rememberTerminology()
    // Edit mode depends only on whether editingId is set. The same screen and state type serve
    // both add and edit.
    val editing = uiState.editingId != null
    // Only these sixteen form values feed the change check. UI toggles such as showMore and
    // pickingDate are not in the list, so opening the expander or the picker never counts as an
    // edit.
    val changed = rememberChanged(
        uiState.isLoaded,
        listOf(
            uiState.name,             uiState.phone,    uiState.sameWhatsApp, uiState.whatsApp,
            uiState.gender,           uiState.role,     uiState.joined,       uiState.salaryType,
            uiState.salary,           uiState.pin,      uiState.pic,          uiState.qualification,
            uiState.address,          uiState.customFieldValues, uiState.paidLeaveDays, uiState.paidLeavePer,
        ),
    )
    // The guard gets false while a save is running, so a back press during saving goes straight to
    // backPress even with unsaved edits.
    val back = rememberLeaveGuard(changed && !uiState.isSaving, interActor::backPress)

    // The body receives the guarded back lambda rather than interActor::backPress, so the top
    // bar's back arrow also goes through the leave guard.
    ScreenLayout { AddStaffScreenBody(editing, t, uiState, back, interActor) }
    // The picker sits outside ScreenLayout, so it overlays the whole screen. Dismissing it calls
    // showDatePicker(false), and a picked date goes to setJoined.
    if (uiState.pickingDate) {
        DatePickerDialog(uiState.joined, { interActor.showDatePicker(false) }, interActor::setJoined)
    }
}

/**
 * Add (default) or edit (with [editing]) staff screen body: the top bar, a
 * loading skeleton until the state is loaded, then the scrollable form and,
 * when adding is allowed, the save strip pinned below it.
 */
@Composable
private fun AddStaffScreenBody(
    editing: Boolean,
    t: Terminology,
    uiState: AddStaffUiState,
    back: () -> Unit,
    interActor: AddStaffInterActor,
) {
    // The column fills the screen. The form box below takes the remaining height through
    // weight(1f), which keeps the save strip at the bottom edge instead of scrolling with the
    // form.
    Column(modifier = Modifier.fillMaxSize()) {
        // Both titles take the lowercased staff term as their argument. Only the string resource
        // differs between edit and add.
        val title = if (editing) {
            stringResource(Res.string.edit_title, t.staff.lowercase())
        } else {
            stringResource(Res.string.ast_title, t.staff.lowercase())
        }
        // The staff name is shown under the title only once the edited record is loaded.
        val subtitle = if (editing) uiState.name.takeIf { uiState.isLoaded } else null
        KitTopBar(title, back, subtitle)
        if (!uiState.isLoaded) {
            // Five list-style skeleton rows stand in for the form until isLoaded is true. Neither
            // the form nor the save strip exists before then.
            LoadingSkeleton(Modifier, SkeletonKind.List, 5)
        } else {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Single-column layouts are capped in width; multi-column ones use the full width.
                Column(
                    modifier = Modifier
                        .then(if (LocalFormColumns.current > 1) Modifier else Modifier.widthIn(max = 720.dp))
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    // Everything Body emits goes into this flow with 14 dp spacing. The Box blocks
                    // that Body wraps in wideSpan are the ones meant to cover the full flow width.
                    KitWideFlow(spacing = 14.dp) {
                        addStaffScreenLambda(uiState, interActor, editing)
                    }
                }
            }
            // With canAdd false there is no save button at all. Body then shows only the
            // permission card, so nothing on the screen can start a save.
            if (uiState.canAdd) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The failure text takes saveFailed as its format argument and disappears once
                    // saveFailed is null again.
                    uiState.saveFailed?.let {
                        Text(
                            stringResource(Res.string.save_failed, it),
                            color = LorrizaAppTheme.colors.error,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                    // Takes the first word of the trimmed name for the button. For example, "
                    // Asha Rao " becomes "Asha", and a blank name becomes "", which selects the
                    // plain add label.
                    val first = uiState.name.trim().substringBefore(' ')
                    // Branches are checked top to bottom, so a photo upload outranks saving and
                    // edit mode. For example, editing while saving gives edit_saving, and adding
                    // "Asha Rao" while idle gives ast_btn_named with "Asha".
                    val label = when {
                        uiState.uploadingPhoto -> stringResource(Res.string.add_photo_uploading)
                        editing && uiState.isSaving -> stringResource(Res.string.edit_saving)
                        editing -> stringResource(Res.string.edit_btn)
                        uiState.isSaving -> stringResource(Res.string.add_saving)
                        first.isBlank() -> stringResource(Res.string.ast_btn)
                        else -> stringResource(Res.string.ast_btn_named, first)
                    }
                    // The button is disabled while saving or uploading a photo. This is what
                    // prevents a second save, or a save before the photo upload finishes.
                    KitPrimaryButton(
                        label,
                        !uiState.isSaving && !uiState.uploadingPhoto,
                        onClick = interActor::save,
                    )
                }
            }
        }
    }
}

/**
 * Builds the whole form for the flow. When canAdd is false it shows only a permission notice and
 * returns before any input field is created.
 */
@Composable
private fun Body(
  uiState: AddStaffUiState,
  interActor: AddStaffInterActor,
  editing: Boolean,
) {
  // Holds the terminology, used here only to lowercase the staff word in the no-permission
  // message.
  val t = rememberTerminology()
  // Returning early here also skips the fix banner, the left-on note and the intro card. A user
  // without permission sees exactly one card.
  if (!uiState.canAdd) {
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
  // Shown whenever leftOn is set, in either mode. The message combines the first word of the
  // trimmed name with the leaving date formatted by dayMonthYear.
  uiState.leftOn?.let { left ->
    Box(Modifier.wideSpan(), contentAlignment = Alignment.TopStart) {
      KitTalkCard(
        listOf(
          stringResource(
            Res.string.ast_left,
            uiState.name.trim().substringBefore(' '),
            dayMonthYear(left),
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

  // The contact card gets its own column so it sits as one item in the wide flow, separate from
  // the salary group that follows.
  Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
    KitFormCard { formCardContent(uiState, interActor) }
  }
  // This column keeps the salary heading, salary card, PIN card, expander and custom fields
  // together as one flow item with 14 dp spacing.
  Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
    Text(
      text = stringResource(Res.string.ast_salary),
      style = LorrizaAppTheme.textStyles.semiBold.regular,
      color = LorrizaAppTheme.colors.textColorDark,
      modifier = Modifier.padding(start = 4.dp, top = 6.dp),
    )
    // The receiving ColumnScope is passed in as an argument because BodyFormCardContent is
    // declared as a plain function, not a ColumnScope extension.
    KitFormCard { BodyFormCardContent(uiState, interActor, this) }
    KitFormCard { pinField(editing, uiState, interActor) }

    // Further fields sit behind an expander.
    KitMoreHeader(
      title = stringResource(Res.string.add_more),
      subtitle = stringResource(Res.string.ast_more_hint),
      open = uiState.showMore,
      onToggle = interActor::toggleMore,
    )
    // Only the qualification and address card depends on showMore. Their values stay in uiState
    // while the card is collapsed.
    if (uiState.showMore) {
      KitFormCard { qualificationAndAddressFields(uiState, interActor) }
    }
    // Custom fields are outside the showMore check, so they always show. Values, errors and
    // definitions all come from uiState, and each edit goes to setCustomField.
    CustomFieldsForm(
      defs = uiState.customFieldDefs,
      values = uiState.customFieldValues,
      errors = uiState.customFieldErrors,
      onValueChange = interActor::setCustomField,
    )
  }
}

/**
 * Forwards to Body, so the flow's content lambda gets a named composable with the same three
 * arguments.
 */
@Composable
private fun addStaffScreenLambda(
  uiState: AddStaffUiState,
  interActor: AddStaffInterActor,
  editing: Boolean,
) { Body(uiState, interActor, editing) }

// Form fields inside the add-staff card: photo row, name, phone, the
// same-phone notices, WhatsApp, gender, role chips and the joined date.
@Composable
private fun ColumnScope.formCardContent(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    // remember keyed on interActor keeps the same method-reference object across recompositions.
    // The callback identity only changes when a different interActor is passed. The name is also
    // passed to the photo row as instituteName.
    KitPhotoRow(imageUrl = uiState.pic, uploading = uiState.uploadingPhoto, instituteName = uiState.name,
        label = stringResource(Res.string.ast_photo), hint = stringResource(Res.string.ast_tap_to_pick_photo),
        shape = CircleShape, onPick = remember(interActor) { interActor::uploadPhoto })
    // nameError only chooses whether to show the fixed add_name_error text. The validation itself
    // happens outside this file.
    LorrizaInputField(label = stringResource(Res.string.add_name), value = uiState.name,
        onValueChange = remember(interActor) { interActor::setName },
        error = if (uiState.nameError) stringResource(Res.string.add_name_error) else null)
    LorrizaInputField(label = stringResource(Res.string.ast_phone), value = uiState.phone,
        onValueChange = remember(interActor) { interActor::setPhone },
        error = if (uiState.phoneError) stringResource(Res.string.add_phone_error) else null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
    // A staff match takes precedence over a student/family match
    when {
        // The staff match uses the amber tint and its own message. When both matches exist, only
        // this card shows, because the when stops at the first true branch.
        uiState.samePhoneStaff != null -> KitTalkCard(
            lines = listOf(stringResource(Res.string.ast_same_staff, uiState.samePhoneStaff)),
            tint = KitTints.amber)
        // A student/family match gets a card with the default tint. It is reached only when
        // samePhoneStaff is null.
        uiState.samePhoneStudent != null -> KitTalkCard(
            lines = listOf(stringResource(Res.string.ast_same_family, uiState.samePhoneStudent)))
    }
    // The checkbox callback ignores the value it receives and sends the negation of the current
    // sameWhatsApp. The result is the same toggle whatever the checkbox reports.
    KitCheckRow(label = stringResource(Res.string.add_same_whatsapp),
        checked = uiState.sameWhatsApp, onCheckedChange = { interActor.setSameWhatsApp(!uiState.sameWhatsApp) })
    // The separate WhatsApp number can be typed only when it differs from the phone. Its error
    // reuses the phone error text.
    if (!uiState.sameWhatsApp) {
        LorrizaInputField(label = stringResource(Res.string.add_whatsapp), value = uiState.whatsApp,
            onValueChange = remember(interActor) { interActor::setWhatsApp },
            error = if (uiState.whatsAppError) stringResource(Res.string.add_phone_error) else null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
    }
    // Only two gender options are offered, and the selected one is whatever uiState.gender holds.
    KitSegmented(options = listOf(Gender.Male to stringResource(Res.string.ast_male),
        Gender.Female to stringResource(Res.string.ast_female)), selected = uiState.gender,
        onSelect = remember(interActor) { interActor::setGender })
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The role field takes free text. The chips below are shortcuts that fill it in.
        LorrizaInputField(label = stringResource(Res.string.ast_role), value = uiState.role,
            onValueChange = remember(interActor) { interActor::setRole },
            error = if (uiState.roleError) stringResource(Res.string.ast_role_error) else null)
        // School institutes get class teacher, subject teacher, office and peon. Others get
        // teacher, office, driver and helper, so "office" appears in both lists.
        val roles = if (uiState.isSchool) listOf(Res.string.ast_role_class_teacher,
            Res.string.ast_role_subject_teacher, Res.string.ast_role_office, Res.string.ast_role_peon)
        else listOf(Res.string.ast_role_teacher, Res.string.ast_role_office,
            Res.string.ast_role_driver, Res.string.ast_role_helper)
        Row(modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            roles.forEach { res ->
                val label = stringResource(res)
                // A chip counts as selected only when the role text exactly equals its localized
                // label. Tapping a chip stores that localized text, so role holds display text,
                // and "Teacher " with a trailing space selects no chip.
                KitChip(text = label, selected = uiState.role == label,
                    onClick = remember(interActor, label) { { interActor.setRole(label) } })
            }
        }
    }
    // The joined date chip is wrapped in a labelled slot under the ast_joined heading.
    KitLabelled(label = stringResource(Res.string.ast_joined), content = { JoinedDateChip(uiState, interActor) })
}

// Chip showing the joined date; clicking it opens the date picker.
@Composable
private fun JoinedDateChip(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    // joined is read straight from state and shown as is. A new date only arrives through the
    // picker and setJoined.
    val joined = uiState.joined
    // The click lambda is remembered per interActor. It only asks to open the picker, and
    // AddStaffScreen shows the dialog once pickingDate turns true.
    val openPicker = remember(interActor) { { interActor.showDatePicker(true) } }
    // today comes from newLocalDate() on every recomposition, so KitDateChip can relate the joined
    // date to the current day.
    KitDateChip(joined, today = newLocalDate(), onClick = openPicker)
}

// Salary and paid leave inputs shown inside the staff form card.
@Composable
private fun BodyFormCardContent(
    state: AddStaffUiState,
    action: AddStaffInterActor,
    it: ColumnScope,
) {

    // Three chips, one per salary type. The selected chip is the one equal to state.salaryType,
    // and a tap sends setSalaryType with that type.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        val types = listOf(
            SalaryType.Monthly to Res.string.ast_monthly,
            SalaryType.Daily to Res.string.ast_daily,
            SalaryType.Hourly to Res.string.ast_hourly,
        )
        types.forEach { (type, labelRes) ->
            KitChip(
                text = stringResource(labelRes),
                selected = state.salaryType == type,
                onClick = { action.setSalaryType(type) }
            )
        }
    }
    // salaryNum is used only to format the too-high message. Blank or unparsable text such as
    // "12,000" becomes 0.0, so the message then shows rupees(0.0).
    val salaryNum = state.salary.toDoubleOrNull() ?: 0.0
    // The when has no else branch, so it covers every SalaryType value. The chosen unit label is
    // then passed through inCurrency for the field label.
    val unit = when (state.salaryType) {
        SalaryType.Monthly -> Res.string.ast_per_month
        SalaryType.Daily -> Res.string.ast_per_day
        SalaryType.Hourly -> Res.string.ast_per_hour
    }.let { stringResource(it) }.inCurrency()
    LorrizaInputField(
        label = unit,
        value = state.salary,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        error = if (state.salaryTooHigh)
            stringResource(Res.string.ast_salary_high, rupees(salaryNum)) else null,
        onValueChange = action::setSalary,
    )
    // Hourly pay shows its own hint. The monthly and daily types both show the ast_salary_zero
    // hint.
    Text(
        stringResource(
            if (state.salaryType == SalaryType.Hourly) Res.string.ast_hourly_hint
            else Res.string.ast_salary_zero
        ),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
    )

    // Paid leave only applies to non-hourly pay. Switching to Hourly hides these inputs but leaves
    // paidLeaveDays and paidLeavePer in state, and both are still part of the change check.
    if (state.paidLeaveShown && state.salaryType != SalaryType.Hourly) {
        LorrizaInputField(
            label = stringResource(Res.string.spl_staff_label),
            value = state.paidLeaveDays,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            onValueChange = action::setPaidLeaveDays,
        )
        // The month/year chips appear only after some days are typed. A blank field hides the
        // chips, whatever paidLeavePer holds.
        if (state.paidLeaveDays.isNotBlank()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Month is selected for any value other than "YEAR", so a blank or unknown
                // paidLeavePer shows as per month until a chip is tapped.
                KitChip(
                    text = stringResource(Res.string.spl_per_month),
                    selected = state.paidLeavePer != "YEAR",
                    onClick = { action.setPaidLeavePer("MONTH") },
                )
                KitChip(
                    text = stringResource(Res.string.spl_per_year),
                    selected = state.paidLeavePer == "YEAR",
                    onClick = { action.setPaidLeavePer("YEAR") },
                )
            }
        }
        // Builds the hint for the institute-wide allowance. daysText formats schoolPaidLeaveDays,
        // and "YEAR" picks the a-year wording, while any other value picks the a-month wording.
        val schoolPerYear = state.schoolPaidLeavePer == "YEAR"
        val schoolShown = PaidLeaveRules.daysText(state.schoolPaidLeaveDays).let { t ->
            if (schoolPerYear) stringResource(Res.string.spl_a_year, t)
            else stringResource(Res.string.spl_a_month, t)
        }
        Text(
            stringResource(Res.string.spl_staff_hint, schoolShown),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}

// PIN, qualification and address input fields of the add-staff form.
@Composable
private fun ColumnScope.pinField(
    editing: Boolean,
    uiState: AddStaffUiState,
    interActor: AddStaffInterActor
) {
    // Edit mode uses a different PIN label from add mode. pinError only switches on the fixed
    // add_pin_error text.
    LorrizaInputField(
        label = stringResource(if (editing) Res.string.edit_pin else Res.string.ast_pin),
        value = uiState.pin,
        error = if (uiState.pinError) stringResource(Res.string.add_pin_error) else null,
        onValueChange = remember(interActor) { interActor::setPin }
    )
}

/**
 * Shown only inside the expander when showMore is true. Both fields have no error display and send
 * their text unchanged to the interActor.
 */
@Composable
private fun ColumnScope.qualificationAndAddressFields(
    uiState: AddStaffUiState,
    interActor: AddStaffInterActor
) {
    // Qualification is free text with a remembered setQualification callback, like the other text
    // fields on this screen.
    LorrizaInputField(
        label = stringResource(Res.string.qualification),
        value = uiState.qualification,
        onValueChange = remember(interActor) { interActor::setQualification }
    )
    // maxLines = 3 lets the address wrap over up to three lines.
    LorrizaInputField(
        label = stringResource(Res.string.add_address),
        value = uiState.address,
        maxLines = 3,
        onValueChange = remember(interActor) { interActor::setAddress }
    )
}
