package ui.chat.chatDetail

import filePicker.PickedFile
import platform.compressImageBytes

/**
 * Готовит выбранные фото к отправке: берёт не больше 10, ужимает каждое через
 * [platform.compressImageBytes], проверяет лимит 50 МБ, нумерует по времени ([stamp]).
 */
internal fun stagePhotoFiles(raw: List<ByteArray>, stamp: Long): List<PickedFile> =
    raw.take(10).mapIndexedNotNull { index, bytes ->
        val compressed = compressImageBytes(bytes)
        // Photos still over 50 MB after compression are silently dropped; the index comes from the
        // input, so names can skip, e.g. _1 then _3.
        if (compressed.size > 50L * 1024L * 1024L) null else {
            PickedFile(
                name = "IMG_${stamp}_${index + 1}.jpg",
                mimeType = "image/jpeg",
                bytes = compressed,
                size = compressed.size.toLong(),
            )
        }
    }
