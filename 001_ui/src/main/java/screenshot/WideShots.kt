package screenshot

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.home.HomeInterActor
import ui.home.HomeSideNav
import ui.kit.listColumnsFor
import ui.kit.LocalInTab as localInTab
import ui.kit.LocalListColumns as localListColumns
import utils.User

/**
 * Extra screenshot renders at tablet and desktop sizes, plus a tab scene: the same
 * content nested beside the home side nav instead of full-bleed.
 *
 * [on] reports whether the `screenshots.wide` system property opted in (set and not "0").
 */
internal object WideShots {

    val on: Boolean = (System.getProperty("screenshots.wide") ?: "").let { it.isNotEmpty() && it != "0" }

    private data class Size(val tag: String, val w: Int, val h: Int)

    private val sizes = listOf(
        Size("tabletP", 800, 1280),
        Size("tabletL", 1280, 800),
        Size("desktop", 1440, 900),
    )

    /** Scenes rendered nested in the tab scaffold; everything else renders full-bleed. */
    private val tabScene = mapOf(
        "ui2" to Regex("^(5[0-3][a-z]?_|60_Revenue|61_Students|63_Batches|65_Staff|66_Enquiries)"),
        "migrate" to Regex("^(7[01]_Students|8[0-4]_)"),
    )

    /** Scenes that are never rendered wide. */
    private val skip = Regex("^0[1-6]_Home")

    /** True while a wide render is in progress. */
    var rendering = false

    /**
     * Render `[content]` at the extra sizes for one surface. `[group]` selects the output
     * tier (`<group>_wide`) and, for [tabScene] names, wraps the content in the tab scaffold.
     */
    fun render(name: String, group: String, user: User?, settleMs: Long, content: @Composable () -> Unit) {
        // Skipped names return before the flag is set, so they never mark a render in progress.
        if (skip.containsMatchIn(name)) return
        // A group with no entry in tabScene yields null, which compares false, so its scenes
        // render full-bleed. The patterns are anchored, so only a name prefix selects the tab
        // scaffold.
        val tab = tabScene[group]?.containsMatchIn(name) == true
        rendering = true
        try {
            // Each size is rendered in turn with settleMs raised to at least 300, so a smaller
            // value passed in never shortens the wait.
            sizes.forEach { s ->
                renderToFile(
                    name = "${name}_${s.tag}",
                    group = "${group}_wide",
                    widthDp = s.w,
                    heightDp = s.h,
                    scale = 1.5f,
                    user = user,
                    settleMs = settleMs.coerceAtLeast(300),
                ) {
                    // Only widths of 840 and up get the desktop side nav, so tabletP (800) renders
                    // the narrow nav while tabletL (1280) and desktop (1440) render the desktop
                    // one.
                    if (tab) InHomeTab(desktop = s.w >= 840) { content() } else content()
                }
            }
        } finally {
            // Reset in finally so a failing render cannot leave the flag stuck at true for later
            // scenes.
            rendering = false
        }
    }

    /**
     * The home side nav (from [homeShotState]) beside a weighted content region that
     * holds the tab's content.
     */
    @Composable
    private fun InHomeTab(desktop: Boolean, content: @Composable () -> Unit) {
        val state = homeShotState()
        Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            state.home?.let { HomeSideNav(it, state, fakeInterActor<HomeInterActor>(), desktop) }
            // List column count follows the available width, capped at 1200dp.
            BoxWithConstraints(Modifier.weight(1f).fillMaxSize()) {
                CompositionLocalProvider(
                    localInTab provides true,
                    localListColumns provides listColumnsFor(maxWidth.coerceAtMost(1200.dp)),
                ) { content() }
            }
        }
    }
}
