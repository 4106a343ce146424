/*
 * Names the sections that group the More screen's shortcut entries.
 */
package ui.more

enum class MoreGroup { People, Daily, Teaching, Messages, Office, Account }
