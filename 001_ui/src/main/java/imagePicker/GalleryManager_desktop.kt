package imagePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Desktop has no gallery picker; returns a GalleryManager that does nothing. */
@Composable
fun rememberGalleryManager(onResult: (SharedImage?) -> Unit): GalleryManager =
    GalleryManager(onLaunch = remember { {} })
