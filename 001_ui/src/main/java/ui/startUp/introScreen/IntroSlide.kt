/*
 * Holds one intro slide's content: the showcase slide it presents, a composable tint, title and
 * body strings, and callouts that each pair an icon with text.
 */
package ui.startUp.introScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import org.jetbrains.compose.resources.StringResource

import ui.kit.KitTint
import ui.startUp.intro.ShowcaseSlide

internal class IntroSlide(
    val screen: ShowcaseSlide,
    val tint: @Composable () -> KitTint,
    val title: StringResource,
    val body: StringResource,
    val callouts: List<Pair<ImageVector, StringResource>>,
)
