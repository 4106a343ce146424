package ui.chat.chatDetail

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.readBytes

/** Чистая загрузка байтов выбранных файлов. Подготовка к отправке — в [stagePhotoFiles]. */
internal suspend fun pickPhotosBytes(picked: List<PlatformFile>): List<ByteArray> =
    picked.map { it.readBytes() }
