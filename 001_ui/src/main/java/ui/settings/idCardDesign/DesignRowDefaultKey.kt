/*
 * Key function that ignores its argument and always returns null.
 */
package ui.settings.idCardDesign

internal object DesignRowDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
