package ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize

/** What has been drawn on a [SignPicker]: its strokes, the pad's size, and the last finished image. */
class SignatureState {
    val signatureLines = mutableStateListOf<SignatureLine>()
    var padSize by mutableStateOf(IntSize.Zero)
    var signature by mutableStateOf<ImageBitmap?>(null)
        private set

    fun addSignatureLine(line: SignatureLine) {
        signatureLines += line
    }

    fun clearSignatureLines() {
        signatureLines.clear()
        signature = null
    }

    fun updateSignature(bitmap: ImageBitmap) {
        signature = bitmap
    }
}
