package ui.whiteboard

import androidx.compose.runtime.MutableState
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.renderPdfToImages
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_cant_open_image
import lorriza.composeapp.generated.resources.misc_cant_open_pdf

// Czy panel narzędzi jest widoczny.
private var MutableState<Boolean>.showTools: Boolean
    get() =  value
    set(x) {value = x}

/**
 * Wybiera obraz z dysku, dekoduje go i ustawia jako tło tablicy;
 * gdy obrazu nie da się otworzyć, pokazuje komunikat o błędzie.
 */
private fun insertImage(scope: CoroutineScope, interActor: WhiteboardInterActor) {
    scope.launch {
        val file = FileKit.openFilePicker(
            type = FileKitType.Image,
            mode = FileKitMode.Single)
        if (file == null) return@launch
        // Decoding runs off the caller's dispatcher; a null result means the file could not be
        // decoded.
        val bitmap = withContext(Dispatchers.Default) { decodeBitmap(file) }
        if (bitmap != null)
            interActor.setBackgroundImage(bitmap)
        else
            Toast.show(ToastData(getString(Res.string.misc_cant_open_image), ToastType.Error))
    }
}

/**
 * Wybiera plik PDF z dysku, renderuje jego strony do obrazów i przekazuje listę
 * stron do interactora. Gdy PDF nie ma stron albo nie da się go otworzyć,
 * pokazuje komunikat o błędzie. Stan importu ([WhiteboardInterActor.setImporting])
 * jest włączony od wyboru pliku aż do końca renderowania.
 */
private fun insertPdf(scope: CoroutineScope, interActor: WhiteboardInterActor) {
    scope.launch {
        val file = FileKit.openFilePicker(
            type = FileKitType.File(extensions = listOf("pdf")),
            mode = FileKitMode.Single)
        if (file == null) return@launch
        // Set only after a file is chosen, so a cancelled picker leaves the importing state
        // untouched.
        interActor.setImporting(true)
        try {
            // Only the byte read runs on Dispatchers.Default; rendering is called from the scope's
            // own dispatcher.
            val pages = renderPdfToImages(withContext(Dispatchers.Default) { readPdfBytes(file) })
            if (pages.isNotEmpty())
                interActor.importPdf(pages)
            else
                Toast.show(ToastData(getString(Res.string.misc_cant_open_pdf), ToastType.Error))
        } catch (e: Exception) {
            // A read or render failure shows the same message as a PDF with no pages.
            Toast.show(ToastData(getString(Res.string.misc_cant_open_pdf), ToastType.Error))
        } finally {
            // Runs on every exit path, including a thrown exception or an empty page list, so the
            // importing flag never stays on after this coroutine ends.
            interActor.setImporting(false)
        }    }
}
