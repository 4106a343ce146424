/*
 * Pairs a matched SearchField with its text, with data-class value equality.
 */
package ui.search.model

data class SearchMatch(val field: SearchField, val value: String)
