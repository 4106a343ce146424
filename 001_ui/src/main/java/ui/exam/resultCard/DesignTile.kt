/*
 * Pairs a design key with its preview drawable and label string.
 */
package ui.exam.resultCard

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

private class DesignTile(
    val key: String,
    val image: DrawableResource,
    val label: StringResource
)
