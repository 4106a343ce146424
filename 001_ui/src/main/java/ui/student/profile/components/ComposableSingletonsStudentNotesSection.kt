/*
 * Holds a single composable lambda that renders the delete-note confirmation message from string
 * resources, with no actions attached.
 */
package ui.student.profile.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete_note_confirmation

internal object ComposableSingletonsStudentNotesSection {
  internal val deleteNoteConfirmationText: @Composable () -> Unit = {
      Text(
        text = stringResource(
            resource = Res.string.delete_note_confirmation,
        ),
      )
  }
}
