/*
 * Offers two list filters, Open and All, each with a lowercase key.
 */
package ui.suggestion

enum class SuggestionFilter(val key: String) {
    Open("open"),
    All("all")
}
