package ui.enrol

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.backhandler.BackHandler
import data.domain.model.rememberTerminology
import ui.common.ScreenLayout
import ui.kit.KitFormCard
import ui.theme.LorrizaAppTheme

@Composable
fun JoinBatchScreen(
    uiState   : JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    // Back is only intercepted while a new admission has not joined a batch yet.
    val isNew = uiState.newAdmission && uiState.joined == null
    // Called before the early return so the handler stays registered in both branches; once
    // joined, isNew is false and back is not intercepted here.
    BackHandler(enabled = isNew) { interActor.backPress() }

    val joined = uiState.joined
    // After a join the confirmation page replaces everything, so Dialogs below are only shown
    // before joining.
    if (joined != null) {
        JoinedPage(uiState, joined, interActor)
        return
    }

    val s = uiState
    val f = interActor

    ScreenLayout(scrollable = true) {

            BatchCard(s, f)

            // Only existing students get an on-screen back button; new admissions leave through
            // the intercepted back press.
            if (!s.newAdmission) BackOnlyButton(f::backPress, s.joining)
        }

    Dialogs(s, f)
}

@Composable
private fun BatchCard(s: JoinBatchUiState, interActor: JoinBatchInterActor) {
    var pickingJoin by remember { mutableStateOf(false) }
    val t = rememberTerminology()
    val word = t.batch.lowercase()
    // First word of the student's name, used in the button text.
    val first = s.studentName.trim().substringBefore(' ')
    KitFormCard {
        if (s.newAdmission) {
            // Every action is disabled while s.joining is true.
            KitPrimaryButton(
                text = "Add new batch",
                onClick = interActor::addNewBatch,
                enabled = !s.joining,
                leading = rememberAddIcon(),
            )
            KitPrimaryButton(
                text = "Join existing $word",
                onClick = interActor::openJoinPlaceholder,
                enabled = !s.joining,
            )
        } else {
            // A name without a space yields the whole trimmed name; a blank name leaves two spaces
            // after "Add".
            KitPrimaryButton(
                text = "Add $first to another $word",
                onClick = interActor::addNewBatch,
                enabled = !s.joining,
                leading = rememberAddIcon(),
            )
            KitPrimaryButton(
                text = "Join existing $word",
                onClick = interActor::openJoinPlaceholder,
                enabled = !s.joining,
            )
        }
    }
}

@Composable
internal fun Label(text: String, error: Boolean = false) {
    Text(
        text = text,
        style = LorrizaAppTheme.textStyles.medium.small,
        color = if (error) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
    )
}

@Composable
private fun ReadOnlyFees(s: JoinBatchUiState) {
    KitFormCard {
        Row {
            Column {
                Label("Admission fee")
                // Fees are printed as stored, with no number formatting.
                Text(text = "${s.admissionFee} Rs", style = LorrizaAppTheme.textStyles.medium.regular, color = LorrizaAppTheme.colors.textColorHigh)
            }
            Column {
                Label("Monthly fee")
                Text(text = "${s.monthlyFee} Rs", style = LorrizaAppTheme.textStyles.medium.regular, color = LorrizaAppTheme.colors.textColorHigh)
            }
        }
    }
}

/** The page after joining, for the first word of the student's name. */
@Composable
private fun JoinedPage(s: JoinBatchUiState, j: JoinedResult, interActor: JoinBatchInterActor) =
    JoinedPageContent(s, interActor, j, s.studentName.trim().substringBefore(' ').ifBlank { s.studentName })
