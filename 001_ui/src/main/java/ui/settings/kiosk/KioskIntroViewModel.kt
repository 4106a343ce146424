package ui.settings.kiosk

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import platform.LorrizaMessage
import platform.sendMessage
import ui.attendance.tab.AttendanceRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.newLocalDate

class KioskIntroViewModel(
    private val repository: AttendanceRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<KioskIntroUiState>(KioskIntroUiState()) {

    val interActor: KioskIntroInterActor = object : KioskIntroInterActor {
        override fun onBackPress() = navigator.navigate(NavigationCommand.Back)

        override fun openStore() {
            track("kiosk_intro_open_store")
        }

        /** Sends the install link through WhatsApp. */
        override fun sendLink(message: String) {
            track("kiosk_intro_send_link")
            sendMessage(LorrizaMessage("", message), true, sharePref.whatsAppType)
        }
    }

    init {
        analyticsService.setCurrentScreen("kiosk_intro")
        // Paint the institute + the previously-known in-use state instantly, then refresh
        // the live numbers.
        _uiState.update {
            it.copy(
                inUse = sharePref.kioskInUse,
                instituteName = sharePref.currentUser.adminData?.instituteName.orEmpty()
            )
        }
        // Captured once, so the counts and last check-in stay on this date if the screen stays
        // open past midnight.
        val today = newLocalDate()
        // Three collectors, each launched independently:
        //  - usesKiosk   → the in-use state; also persists it so the next open paints instantly.
        //  - kioskDay    → today's kiosk in/out counts.
        //  - lastKiosk   → the last check-in's name and time.
        viewModelScope.launch {
            launch {
                // Only a true value is persisted; a later false updates the screen but leaves the
                // stored flag set.
                repository.collectUsesKiosk().collect { used ->
                    if (used) sharePref.kioskInUse = true
                    _uiState.update { it.copy(inUse = used) }
                }
            }
            launch {
                repository.collectKioskDay(today).collect { d ->
                    _uiState.update {
                        // Each collector copies only its own fields, so the three streams never
                        // overwrite one another's values.
                        it.copy(
                            studentsIn = d.studentsIn, studentsOut = d.studentsOut,
                            staffIn = d.staffIn
                        )
                    }
                }
            }
            launch {
                // A null result clears both the name and the time together.
                repository.collectLastKioskCheckIn(today).collect { last ->
                    _uiState.update { it.copy(lastName = last?.name, lastTime = last?.time) }
                }
            }
        }
    }
}
