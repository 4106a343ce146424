/*
 * Hands raw image bytes to the platform compressImageBytes and returns its result.
 */
package ui.chat.chatDetail

import platform.compressImageBytes

internal fun compressedBytes(rawBytes: ByteArray) = compressImageBytes(rawBytes)
