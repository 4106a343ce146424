package ui.courses.lesson

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_open_pdf
import lorriza.composeapp.generated.resources.courses_pdf_protected_note
import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.p_s_Sm
import utils.p_t_Sm

// Card for a PDF lesson: icon and file name, a button that opens the PDF and a protection note.
@Composable
internal fun PdfCard(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    LessonCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(Icons.Filled.PictureAsPdf, KitTints.pink, 48.dp)
            // A null file name shows as empty text. weight(1f) gives the name the row width left
            // after the 48dp icon, and longer names stop at two lines with an ellipsis.
            Text(
                uiState.fileName ?: "",
                Modifier.weight(1f).p_s_Sm(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.medium.small.dark,
            )
        }
        // The button is disabled while uiState.isWorking is true, so openFile cannot be triggered
        // again until the current work finishes. The remembered reference keeps one onClick
        // instance per interActor across recompositions.
        KitPrimaryButton(
            stringResource(Res.string.courses_open_pdf),
            !uiState.isWorking,
            onClick = remember(interActor) { interActor::openFile },
        )
        Text(
            stringResource(Res.string.courses_pdf_protected_note),
            Modifier.p_t_Sm(),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
        )
    }
}
