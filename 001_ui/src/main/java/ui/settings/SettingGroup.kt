/*
 * Groups setting rows under a title; switches is false unless passed.
 */
package ui.settings

internal class SettingGroup(val title: String, val rows: List<SettingRow>, val switches: Boolean = false)
