/*
 * Renders the lobby shown before an online lecture starts: a centred panel with a camera badge,
 * the lecture's details when they exist, a hint, and then either start and cancel buttons or a
 * spinner. All content comes from ClassLobbyUiState, and every tap goes to a ClassLobbyInterActor
 * method, so the screen keeps no state of its own. Cancelling takes two steps: the secondary
 * button asks the interactor to show the dialog, and the dialog appears only after
 * uiState.showCancelDialog becomes true; confirming or dismissing it goes back through the
 * interactor.
 */
package ui.onlineLecture.classLobby

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_lecture
import lorriza.composeapp.generated.resources.class_lobby
import lorriza.composeapp.generated.resources.misc_cancel_lecture_confirm
import lorriza.composeapp.generated.resources.misc_minutes_type
import lorriza.composeapp.generated.resources.misc_start_lecture
import lorriza.composeapp.generated.resources.misc_yes_cancel
import lorriza.composeapp.generated.resources.scheduled_at
import lorriza.composeapp.generated.resources.when_you_re_ready_start_the_lecture_nstude
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.onlineLecture.lectureList.formatEpochMs
import ui.theme.LorrizaAppTheme
import utils.p_Md

/**
 * Stateless composable that recomposes from uiState alone; the interactor methods are passed as
 * references, so behaviour such as navigation on onBack lives outside this function.
 */
@Composable
internal fun ClassLobbyScreen(uiState: ClassLobbyUiState, interActor: ClassLobbyInterActor) {

  ScreenLayout {
    Column(modifier = Modifier.fillMaxSize()) {
      KitTopBar(title = stringResource(Res.string.class_lobby), onBack = interActor::onBack)

      // weight(1f) gives this box all the height left below the top bar, so Alignment.Center
      // centres the panel in that space rather than in the whole screen.
      Box(
        modifier = Modifier.weight(1f).fillMaxWidth(),
        contentAlignment = Alignment.Center,
      ) {
        // The panel fills the width but is capped at 480dp: a 360dp-wide window gets 360dp, while
        // an 800dp window gets 480dp centred by the parent box.
        Column(
          modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth().p_Md(),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Video camera icon
          Box(
            modifier =
              Modifier.size(96.dp)
                .clip(CircleShape).background(LorrizaAppTheme.colors.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
          ) {
            // The 48dp icon sits in a 96dp circle, leaving 24dp of tinted background on each side.
            Icon(
              imageVector   = Icons.Default.Videocam,
              contentDescription = null,
              modifier     = Modifier.size(48.dp),
              tint         = LorrizaAppTheme.colors.primary,
            )
          }

          Spacer(Modifier.height(24.dp))

          // When lecture is null, the title, schedule and duration lines are all skipped, but the
          // hint and buttons still render.
          uiState.lecture?.let { lesson ->
            Text(
              text       = lesson.title,
              fontSize   = 20.sp,
              fontWeight = FontWeight.Bold,
              color      = LorrizaAppTheme.colors.onSurface,
              textAlign  = TextAlign.Center,
            )

            Spacer(Modifier.height(8.dp))

            Text(
              text      = stringResource(Res.string.scheduled_at, formatEpochMs(lesson.scheduledAt)),
              fontSize  = 14.sp,
              color     = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.6f),
              textAlign = TextAlign.Center,
            )

            // Duration is passed as text and underscores in the type become spaces, so a type of
            // "LIVE_CLASS" is shown as "LIVE CLASS".
            Text(
              text     =
                stringResource(
                  Res.string.misc_minutes_type,
                  lesson.estimatedDuration.toString(),
                  lesson.type.replace("_", " ")
                ),
              fontSize = 13.sp,
              color    = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.5f),
              textAlign = TextAlign.Center,
            )
          }

          Spacer(Modifier.height(40.dp))

          Text(
            text      = stringResource(Res.string.when_you_re_ready_start_the_lecture_nstude),
            fontSize  = 13.sp,
            color     = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.6f),
            textAlign = TextAlign.Center,
            modifier  = Modifier.padding(horizontal = 16.dp),
          )

          Spacer(Modifier.height(32.dp))

          // While either request is in flight, both buttons are replaced by the spinner, so start
          // and cancel cannot be tapped again until the flags clear.
          if (uiState.isStarting || uiState.isCancelling) {
            CircularProgressIndicator(
              color    = LorrizaAppTheme.colors.primary,
            )
          } else {
            KitPrimaryButton(
              text = stringResource(Res.string.misc_start_lecture),
              onClick = interActor::onStartLecture,
            )
            // This spacer is only emitted with the buttons, so the spinner has no extra gap below
            // it.
            Spacer(Modifier.height(8.dp))
            KitSecondaryButton(
              text = stringResource(Res.string.cancel_lecture),
              onClick = interActor::onShowCancelDialog,
            )
          }
        }
      }
    }
  }

  // The dialog is emitted outside ScreenLayout, after it, and is driven only by the state flag; it
  // never opens itself from the button tap.
  if (uiState.showCancelDialog) {
    // Only the confirm button is listed; backing out goes through onDismiss to
    // onDismissCancelDialog, which is expected to clear showCancelDialog.
    ConfirmationDialog(
      type             = DialogType.Delete,
      title            = stringResource(Res.string.cancel_lecture),
      message          = stringResource(Res.string.misc_cancel_lecture_confirm),
      buttons          = listOf(
        DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.misc_yes_cancel), onClick = interActor::onConfirmCancel),
      ),
      onDismiss        = interActor::onDismissCancelDialog,
    )
  }
}
