package ui.settings.smsSettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel
import ui.settings.notificationTemplates.NotificationTemplatesViewModel

/** The route's form of [SmsSettingScreen]: the screen on its ViewModel and the notification templates' from Koin. */
@Composable
fun SmsSettingScreen() {
    val viewModel = koinViewModel<SmsSettingViewModel>()
    val templates = koinViewModel<NotificationTemplatesViewModel>()
    val notifications by templates.uiState.collectAsState()
    SmsSettingScreen(viewModel.interActor, notifications, templates.interActor)
}
