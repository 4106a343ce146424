/*
 * Renders profile visuals for the settings screen: a round avatar that shows a remote picture or
 * falls back to initials, a day-month-year date label, and a bottom sheet holding the profile
 * content. The sheet reads the clipboard and the copied-message text up front and passes them,
 * with the interactor wrapped in EditProfileRef, into ProfileSheetContent.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_code_copied
import ui.common.ProfileImage
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitTints
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

@Composable
internal fun Avatar(name: String, pic: String?, sizeDp: Int) {
    val size = sizeDp.dp
    // A null, empty or whitespace-only pic takes the initials branch.
    if (!pic.isNullOrBlank()) {
        ProfileImage(
            modifier = Modifier.size(size).clip(CircleShape),
            url = pic,
        )
    } else {
        // Initials from the first two words of the name.
        val initials = name.trim().split(" ").filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.take(1) }
        // For "  Ana Maria Lopez " the initials are "AM"; a blank name gives an empty string, so
        // the circle shows no text.
        Box(
            modifier = Modifier.size(size).clip(CircleShape).background(KitTints.blue.soft),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = initials,
                color = KitTints.blue.solid,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )
        }
    }
}

/**
 * The day is not zero-padded, so day 5 renders as "5".
 */
@Composable
internal fun fullDate(d: LocalDate): String =
    "${d.dayOfMonth} ${monthShort(d.month)} ${d.year}"

/** Profile bottom sheet. */
@Composable
internal fun ProfileSheet(profile: ProfileUiState, interActor: ProfileInterActor) {
    val clipboard = LocalClipboardManager.current
    // stringResource is composable, so it is resolved here rather than inside a later
    // non-composable callback.
    val copied = stringResource(Res.string.set_code_copied)
    // Dismissing the sheet closes it through openSheet(false).
    LorrizaBottomSheetDialog(onDismiss = { interActor.openSheet(false) }) {
        ProfileSheetContent(profile, clipboard, copied, EditProfileRef(interActor))
    }
}
