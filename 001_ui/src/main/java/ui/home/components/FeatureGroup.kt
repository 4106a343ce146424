/*
 * Lists the dashboard feature groups, and each group carries the string resource for its display
 * label.
 */
package ui.home.components

import org.jetbrains.compose.resources.StringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dashboard_group_messages
import lorriza.composeapp.generated.resources.dashboard_group_office
import lorriza.composeapp.generated.resources.dashboard_group_teaching

/**
 * The declared order Teaching, Messages, Office is the order that entries and ordinal report.
 */
enum class FeatureGroup(val label: StringResource) {
    Teaching(Res.string.dashboard_group_teaching),
    Messages(Res.string.dashboard_group_messages),
    Office(Res.string.dashboard_group_office)
}
