package ui.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import ui.theme.AppTheme
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaTheme
import utils.ScreenType
import utils.SharePref

/** A screen drawn headless in the app's theme, read and tapped by the words it shows (its dialogs too). */
@OptIn(ExperimentalComposeUiApi::class)
class ScreenScene(sharePref: SharePref, content: @Composable () -> Unit) : AutoCloseable {
    private val scene = ImageComposeScene(1280, 2400) {
        CompositionLocalProvider(LocalSharePrefHelper provides sharePref) {
            LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { content() } }
        }
    }

    private fun nodes(): List<SemanticsNode> {
        scene.render()
        return scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.shows(words: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { words in it.text }

    /** Waits until some text on the screen holds [words] and gives that text. */
    suspend fun until(words: String): String = withTimeout(10_000) {
        while (nodes().none { it.shows(words) }) delay(50)
        nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.first { words in it }
    }

    /** Taps what shows [words], once it shows. */
    suspend fun tap(words: String) {
        until(words)
        nodes().first { it.shows(words) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        scene.render()
    }

    override fun close() = scene.close()
}
