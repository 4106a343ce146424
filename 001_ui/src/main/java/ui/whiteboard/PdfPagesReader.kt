package ui.whiteboard

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.readBytes

/** Reads a chosen PDF file to raw bytes; the bytes are returned as-is. */
internal suspend fun readPdfPages(file: PlatformFile): ByteArray = file.readBytes()
