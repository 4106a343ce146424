package ui.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.leave_staff
import ui.kit.KitChip
import ui.kit.KitSegmented
import ui.kit.dayLabel

@Composable
private fun LeaveSubjectChips(
    form: LeaveForm,
    actor: LeaveInterActor,
    terminology: Terminology,
) {
    // The student label comes from terminology rather than a string resource, so it follows the
    // active terminology.
    KitSegmented(
        listOf(
            LeaveSubjectType.STAFF to stringResource(Res.string.leave_staff),
            LeaveSubjectType.STUDENT to terminology.students,
        ),
        form.subjectType,
        onSelect = actor::formSubject,
    )
}

@Composable
private fun LeaveTypeChips(form: LeaveForm, actor: LeaveInterActor) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per LeaveType entry, in the enum's declaration order, so reordering the enum
        // reorders the chips. Only the entry equal to form.leaveType shows selected.
        LeaveType.entries.forEach { t ->
            KitChip(typeLabel(t), form.leaveType == t) { actor.formType(t) }
        }
    }
}

// Day chips are always shown selected; picking 1 opens the start date, 2 the end date.
@Composable
private fun FromDayChip(form: LeaveForm, actor: LeaveInterActor) {
    // Only the first character of dayLabel's text is uppercased.
    KitChip(dayLabel(form.from).replaceFirstChar { it.uppercase() }, true) {
        actor.formPick(1)
    }
}

@Composable
private fun ToDayChip(form: LeaveForm, actor: LeaveInterActor) {
    KitChip(dayLabel(form.to).replaceFirstChar { it.uppercase() }, true) {
        actor.formPick(2)
    }
}
