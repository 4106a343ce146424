package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import utils.ScreenType

/**
 * Modal container rendered inside a [Dialog]. On mobile it docks to the bottom
 * edge with rounded top corners; on tablet/desktop it is a centered card when
 * [compact] is true, otherwise a width-capped sheet docked to the bottom.
 *
 * Dismiss interactions:
 * - Tap the scrim
 * - Back press (handled by [Dialog])
 * - Tap the close (X) button (only when [showClose] is true)
 */
@Composable
fun LorrizaBottomSheetDialog(
    onDismiss: () -> Unit,
    showClose: Boolean = true,
    compact: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Every screen type other than Mobile gets the wide layouts.
    val isDesktopOrTablet = LocalScreenType.current != ScreenType.Mobile

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Scrim taps dismiss without a ripple, since indication is null.
        val dismissInteraction = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .activityTouches()
                .clickable(
                    interactionSource = dismissInteraction,
                    indication = null,
                    onClick = onDismiss,
                ),
            contentAlignment = if (isDesktopOrTablet && compact) Alignment.Center else Alignment.BottomCenter,
        ) {
            // With max width capping and BottomCenter alignment, a wide screen gets a sheet of at
            // most 640dp, centred horizontally, that stops at least 48dp below the top edge.
            val sheetModifier = when {
                !isDesktopOrTablet -> Modifier.fillMaxWidth()
                compact -> Modifier
                    .padding(24.dp)
                    .widthIn(max = 420.dp)
                    .fillMaxWidth()
                else -> Modifier
                    .padding(top = 48.dp)
                    .widthIn(max = 640.dp)
                    .fillMaxWidth()
            }
            // Both docked layouts touch the bottom edge, so only the top corners are rounded; the
            // compact card floats and is rounded on all four.
            val shape = when {
                !isDesktopOrTablet -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                compact -> RoundedCornerShape(16.dp)
                else -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            }

            // The sheet's surface colour is behind content that supplies no background of its
            // own; the elevation shadow follows the shape.
            Surface(
                modifier = sheetModifier,
                shape = shape,
                color = LorrizaAppTheme.colors.surface,
                elevation = 8.dp,
            ) {
                Box(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        // No-op swallows taps on the card so they don't bubble to
                        // the scrim and dismiss the sheet.
                        onClick = { },
                    ),
                ) {
                    content()
                    // Drawn after content so it stacks on top, covering a 48dp square at the
                    // content's top-end corner (8dp padding around a 32dp circle); content should
                    // leave that area clear.
                    if (showClose) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(8.dp)
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(LorrizaAppTheme.colors.surfaceVariant)
                                .clickable(onClick = onDismiss),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Close,
                                contentDescription = stringResource(Res.string.cancel_label),
                                modifier = Modifier.size(18.dp),
                                tint = LorrizaAppTheme.colors.textColorMedium,
                            )
                        }
                    }
                }
            }
        }
    }
}
