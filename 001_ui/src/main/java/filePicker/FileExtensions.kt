/*
 * Extensions without dots; ALL lists the documents first, then the images.
 */
package filePicker

object FileExtensions {
    val DOCUMENTS = listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt")
    val IMAGES = listOf("jpg", "jpeg", "png", "gif", "webp")
    val ALL = DOCUMENTS + IMAGES
}
