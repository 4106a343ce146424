package ui.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.LeaveSubjectType
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.leave_pick_error
import lorriza.composeapp.generated.resources.search_by_name
import ui.kit.KitButton
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitSearchField
import ui.kit.TitleSmallText
import ui.theme.LorrizaAppTheme

@Composable
private fun PersonPicker(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    // Once a person is picked, only a chip is shown. Tapping it clears the pick with null, which
    // brings back the search field.
    if (f.subjectId != null) {
        KitChip("${f.subjectName}  ✕", true, onClick = { interActor.formPerson(null) })
        return
    }
    // Any subject type other than STAFF picks from the student options.
    val options = if (f.subjectType == LeaveSubjectType.STAFF) uiState.staffOptions else uiState.studentOptions
    // Only the filter uses the trimmed query. The field keeps showing the raw text the user typed.
    val q = f.personQuery.trim()
    // A blank or whitespace-only query lists the first six options. Otherwise it matches names by
    // case-insensitive substring, still capped at six.
    val matches = options.filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) }.take(6)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        KitSearchField(f.personQuery, stringResource(Res.string.search_by_name), onQueryChange = interActor::formPersonQuery)
        if (f.personError) {
            Text(
                stringResource(Res.string.leave_pick_error),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        KitListCard {
            matches.forEach { opt ->
                KitButton(
                    onClick = { interActor.formPerson(opt) },
                    colors = ButtonDefaults.buttonColors(backgroundColor = LorrizaAppTheme.colors.card, contentColor = LorrizaAppTheme.colors.onCard),
                    contentPadding = PaddingValues(16.dp, 10.dp),
                ) {
                    // A subtitle, when present, is appended as "name · subtitle".
                    TitleSmallText(opt.subtitle?.let { "${opt.name} · $it" } ?: opt.name, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

// Inclusive day count from this date to [to]; never less than 1.
internal fun LocalDate.daysTo(to: LocalDate): Int = ((to.toEpochDays() - this.toEpochDays()).toInt().coerceAtLeast(0)) + 1
