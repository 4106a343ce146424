/*
 * Keeps icon-drawing composable lambdas as top-level values, so each is a single shared instance.
 */
package ui.attendance.tab

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.runtime.Composable
import ui.kit.KitIconSquare
import ui.kit.KitTints

/**
 * Download icon in a blue-tinted square.
 */
private val fileDownloadIconLambda: @Composable () -> Unit = {
    KitIconSquare(Icons.Outlined.FileDownload, KitTints.blue)
}

/**
 * Event-busy icon in an amber-tinted square.
 */
private val eventBusyIconLambda: @Composable () -> Unit = {
    KitIconSquare(Icons.Outlined.EventBusy, KitTints.amber)
}
