package imagePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Desktop has no gallery picker; GalleryUploadPicker opens the file picker itself. */
@Composable
fun rememberMultiGalleryManager(onResult: (List<ByteArray>) -> Unit): GalleryManager =
    GalleryManager(onLaunch = remember { {} })
