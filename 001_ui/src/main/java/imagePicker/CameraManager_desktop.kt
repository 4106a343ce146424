package imagePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Desktop has no camera flow. */
@Composable
fun rememberCameraManager(onResult: (SharedImage?) -> Unit): CameraManager =
    CameraManager(onLaunch = remember { {} })
