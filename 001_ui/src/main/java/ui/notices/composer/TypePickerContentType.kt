package ui.notices.composer

/**
 * Liefert den Content-Type des Eintrags an der Position [index].
 */
class TypePickerContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must be valid for items, otherwise items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
