/*
 * Suspending call that yields the image's bytes, or null without one.
 */
package ui.student.listhelp

import imagePicker.SharedImage

internal class ImageBytesLoader(private val image: SharedImage?) {
    suspend operator fun invoke(): ByteArray? = image?.toByteArray()
}
