package imagePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

// Desktop has no runtime permissions: every request is granted at once.
fun isPermissionGranted(type: PermissionType): Boolean = true

/** Answers the callback once with GRANTED, after composition. */
@Composable
fun AskPermission(type: PermissionType, callback: PermissionCallback) {
    LaunchedEffect(type) { callback.onPermissionStatus(type, PermissionStatus.GRANTED) }
}

/** Desktop has no per-app permission settings screen to open. */
fun launchSettings() = Unit
