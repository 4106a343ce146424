/*
 * Drives IdCardDesignViewModel against a seeded StandInSchool and checks the cards it saves. It
 * points user.home at a temp directory, so the Downloads folder it checks is inside that
 * directory. It then selects the last IdCardDesign entry, toggles batch 10 and makes cards by
 * download. The test waits for the files, then checks the stored design and the file names.
 */
package ui.settings.idCardDesign

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import utils.IdCardDesign
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertEquals

/** ID cards of the chosen design for a batch's students, made on the stand-in and saved to Downloads. */
class IdCardDesignViewModelTest {
    private val standIn = StandInSchool()
    private val home = System.getProperty("user.home")
    private val tempHome = createTempDirectory("idcards").toFile()

    @AfterEach
    fun tearDown() {
        // Restores user.home before deleting the temp directory, so later code in the same JVM
        // never writes into a removed folder.
        System.setProperty("user.home", home)
        tempHome.deleteRecursively()
        standIn.close()
    }

    @Test
    fun theBatchsCardsAreMadeInTheChosenDesign() = runBlocking {
        standIn.signIn("owner@idcard.example")
        standIn.school.seed()
        System.setProperty("user.home", tempHome.path)
        val cards = standIn.get<IdCardDesignViewModel>()
        withTimeout(20_000) { cards.uiState.first { !it.isLoading } }
        val design = IdCardDesign.entries.last()
        cards.interActor.selectDesign(design)
        cards.interActor.toggleBatch(10)
        cards.interActor.make(IdCardWay.Download)
        val saved = File(tempHome, "Downloads")
        // Polls every 50 ms until two files exist and run is null. Files can appear while a run is
        // still in progress, and run can be null before anything is written.
        withTimeout(30_000) { while ((saved.list()?.size ?: 0) < 2 || cards.uiState.value.run != null) delay(50) }

        assertEquals(design, standIn.school.sharePref.selectedIdCardDesign)
        // Both lists are sorted because File.list returns names in no fixed order.
        assertEquals(listOf("Owes Fees_2_IdCard.png", "Paid Up_1_IdCard.png"), saved.list()!!.sorted())
    }
}
