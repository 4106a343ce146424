/*
 * Turns SMS settings actions into navigation: editing a message type opens the template screen for
 * that type, and back leaves the screen.
 */
package ui.settings.smsSettings

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import ui.settings.smsSettings.common.MessageType
import utils.BaseViewModel

class SmsSettingViewModel(private val navigator: Navigator) :
    BaseViewModel<SmsSettingUiState>(SmsSettingUiState()) {

    val interActor = object : SmsSettingInterActor {
        override fun editSms(messageType: MessageType) {
            track("ui2_sms_setting_edit", messageType.name)
            // The MessageType constant's name is what reaches the template screen, so renaming a
            // constant changes the value that screen receives.
            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.MessageTemplateScreen.route,
                    json = messageType.name.toNavigationJson("MessageType")
                )
            )
        }

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

    }
}
