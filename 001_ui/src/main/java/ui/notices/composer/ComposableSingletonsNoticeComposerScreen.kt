/*
 * Defines top-level composable lambdas for the notice composer: five close-icon slots, each with
 * its own localized content description, and one row-scoped text label. Each is a single val, so a
 * caller that passes one hands over the same function instance every time instead of building a
 * new lambda on each recomposition. The option, paper and generic remove icons use the light text
 * color, while the image and PDF removal icons use the error color.
 */
package ui.notices.composer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_remove_option
import lorriza.composeapp.generated.resources.notices_remove_paper
import lorriza.composeapp.generated.resources.notices_remove_pdf
import lorriza.composeapp.generated.resources.notices_use_scheduled_exams
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.remove_image
import ui.theme.LorrizaAppTheme

/**
 * Compose runtime cache helper for [NoticeComposerScreen]. It stores lambda
 * instances across recompositions so frequently used composables receive stable
 * function objects.
 */

internal val removeOptionIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(Res.string.notices_remove_option),
        tint = LorrizaAppTheme.colors.textColorLight
    )
}

/**
 * Declared with a RowScope receiver, so it can only be passed where a RowScope content slot is
 * expected; the label text uses the primary theme color.
 */
internal val useScheduledExamsLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.notices_use_scheduled_exams),
        color = LorrizaAppTheme.colors.primary
    )
}

internal val removePaperIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(Res.string.notices_remove_paper),
        tint = LorrizaAppTheme.colors.textColorLight
    )
}

/**
 * Uses the shared remove string rather than a notices-specific one, unlike the option, paper and
 * PDF icons.
 */
internal val removeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(Res.string.remove),
        tint = LorrizaAppTheme.colors.textColorLight
    )
}

internal val removeImageIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(Res.string.remove_image),
        tint = LorrizaAppTheme.colors.error
    )
}

internal val removePdfIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(Res.string.notices_remove_pdf),
        tint = LorrizaAppTheme.colors.error
    )
}
