/*
 * Ignores whatever argument it receives and always returns null as key.
 */
package ui.notices.composer

object ExamPickerNullKey : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? = null
}
