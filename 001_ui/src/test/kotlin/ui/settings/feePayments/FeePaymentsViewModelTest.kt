/*
 * Draws the fee payments screen once, then drives the app's FeePaymentsViewModel through direct
 * bank details and the manual payment switch. It reloads to read what the server kept. A bank name
 * alone is refused. The full details must come back with spaces removed from the account number,
 * the IFSC upper-cased without its dash, and the UPI id trimmed. The direct status must read Live.
 */
package ui.settings.feePayments

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import data.domain.model.BankInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.reload
import ui.student.StandInSchool
import ui.theme.AppTheme
import ui.theme.LorrizaTheme
import utils.ScreenType
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Direct fee payments: the route's screen opens, half-filled bank details are refused, full ones and the manual-payment switch are kept by the server. */
class FeePaymentsViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun bankDetailsAndManualPaymentAreKeptByTheServer() = runBlocking {
        standIn.signIn("owner@feepay.example")
        val pay = standIn.get<FeePaymentsViewModel>()
        // The route's screen takes its view model from the app's Koin modules.
        val store = ViewModelStore()
        val owner = object : ViewModelStoreOwner { override val viewModelStore = store }
        ImageComposeScene(800, 1200) {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { FeePaymentsScreen() } } }
        }.let { scene -> scene.render().also { scene.close() } }
        // Clears the view models the screen put in the store, once it has been drawn.
        store.clear()
        pay.interActor.openDirect()
        pay.interActor.updateBankName("State Bank")
        pay.interActor.saveDirect()
        // Only the bank name is set, so the save is refused and the problem flag is already up
        // without waiting.
        assertTrue(pay.uiState.value.showDirectProblem)

        pay.interActor.updateBankHolderName("Bright Academy")
        pay.interActor.updateBankAccountNumber("1234 5678 9012")
        pay.interActor.updateBankIfsc("sbin-0001234")
        pay.interActor.updateUpiId(" bright@upi ")
        pay.interActor.saveDirect()
        // Step 2 with no save running means the full details were stored.
        withTimeout(20_000) { pay.uiState.first { it.directStep == 2 && !it.savingDirect } }
        pay.interActor.toggleManualPayment(true)
        // The wait needs the switch on and its save finished before the reload reads it back.
        withTimeout(20_000) { pay.uiState.first { it.manualPaymentOn && !it.savingSwitch } }

        standIn.reload("owner@feepay.example")
        val again = standIn.get<FeePaymentsViewModel>().uiState.value
        assertEquals(BankInfo("State Bank", "Bright Academy", "123456789012", "SBIN0001234", "bright@upi"), again.savedBank)
        assertEquals(DirectStatus.Live, again.directStatus)
    }
}
