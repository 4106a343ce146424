/*
 * Builds the final step of the admin sign-up from a SignUpAdminUiState: a hero, then an
 * institute-code row with a copy chip that appears only when a code is present, then a next-jobs
 * section. The terminology resolved from the institute type is used only by the jobs list at the
 * end.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import data.domain.model.terminologyFor
import org.jetbrains.compose.resources.stringResource
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_code_label
import lorriza.composeapp.generated.resources.su_copied
import lorriza.composeapp.generated.resources.su_copy
import lorriza.composeapp.generated.resources.su_next_jobs
import ui.kit.KitHeroWithCard
import ui.kit.KitIconChip
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

// Completion step of the admin sign-up: a hero card, the institute code
// with a copy action, and the list of next jobs.
@Composable
internal fun DoneStep(uiState: SignUpAdminUiState) {
    val t = terminologyFor(uiState.instituteType)

    KitHeroWithCard(overlap = 36.dp, hero = { doneHeroContent(uiState) })

    // A blank or whitespace-only code hides the whole row, so the copy action can never put an
    // empty value on the clipboard.
    if (uiState.instituteCode.isNotBlank()) {
        val clipboard = LocalClipboardManager.current
        // The toast text is resolved here because stringResource is composable and cannot be
        // called inside the click lambda.
        val copied = stringResource(Res.string.su_copied)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(LorrizaAppTheme.colors.primaryContainer)
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label column all remaining width, which keeps the copy chip
            // pinned to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(Res.string.su_code_label),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.onPrimaryContainer
                )
                // This only spaces out the characters for reading: "AB12" shows as "A B 1 2",
                // while the clipboard gets the unspaced code.
                Text(
                    uiState.instituteCode.toList().joinToString(" "),
                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                    color = LorrizaAppTheme.colors.onPrimaryContainer
                )
            }
            // The click handler is remembered with uiState, clipboard and copied as keys, so a
            // changed code or locale rebuilds it and it never copies a stale value.
            KitIconChip(
                icon = Icons.Outlined.ContentCopy,
                text = stringResource(Res.string.su_copy),
                selected = false,
                onClick = remember(uiState, clipboard, copied) {
                    {
                        clipboard.setText(AnnotatedString(uiState.instituteCode))
                        // The success toast is shown only after setText has been called.
                        Toast.show(ToastData(copied, ToastType.Success))
                    }
                }
            )
        }
    }

    KitSection(stringResource(Res.string.su_next_jobs))
    KitListCard {
        doneJobsContent(t)
    }
}
