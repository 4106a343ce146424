package ui.settings.studentApp

import androidx.compose.runtime.Composable
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudentAppScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StudentAppScreen() {
    StudentAppScreen(koinViewModel<StudentAppViewModel>().interActor)
}
