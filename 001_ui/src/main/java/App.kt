/*
 * Root composable that renders the themed app inside a Koin context for dependency injection.
 */
import androidx.compose.runtime.Composable
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinContext

@Composable
@Preview
fun App() {
    KoinContext {
        ThemedAppContent()
    }
}
