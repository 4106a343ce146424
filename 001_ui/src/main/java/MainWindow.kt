/*
 * Opens the "Lorriza" window to show App(), with the coroutines debug property enabled, and exits
 * the application when it is closed.
 */
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window

@Composable
fun ApplicationScope.MainWindow() {
    Window(onCloseRequest = ::exitApplication, title = "Lorriza") {
        System.setProperty("kotlinx.coroutines.debug", "on")
        App()
    }
}
