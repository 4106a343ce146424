/*
 * Holds a currency's symbol, code and name as read-only values.
 */
package ui.settings.components

class Money(
    val symbol: String,
    val code: String,
    val name: String
)
