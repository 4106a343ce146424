/*
 * Holds shared composable lambdas for the documents screen: two tinted square icons for the
 * document rows and a white close icon whose accessibility label comes from a string resource.
 * Each lambda is created once as a field, so every use reuses the same instance.
 */
package ui.settings.documents

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Grade
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.close
import ui.kit.KitIconSquare
import ui.kit.KitTints

object ComposableSingletonsDocumentsScreenKt {
    internal val feeReceiptIcon: @Composable () -> Unit = {
        KitIconSquare(
            icon = Icons.AutoMirrored.Outlined.ReceiptLong,
            tint = KitTints.amber,
        )
    }

    internal val resultCardIcon: @Composable () -> Unit = {
        KitIconSquare(
            icon = Icons.Outlined.Grade,
            tint = KitTints.violet,
        )
    }

    /**
     * The label is resolved each time the lambda composes, since stringResource is itself
     * composable.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(Res.string.close),
            tint = Color.White,
        )
    }
}
