/*
 * Function that returns null for any argument, usable as a shared content type.
 */
package ui.awards.common

object GiveAwardItemsNullType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
