package ui.settings.documents

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.reload
import ui.student.StandInSchool
import utils.documentHelper.ReceiptDesign
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** The documents hub: a school's hub offers the result card; the fee receipt's design is kept in the institute's config on the stand-in and previewed. */
class DocumentsViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aReceiptDesignIsPreviewedAndKeptByTheServer() = runBlocking {
        standIn.signIn("owner@receipt.example")
        val documents = standIn.get<DocumentsViewModel>()
        // Read at once, with no wait.
        assertTrue(documents.uiState.value.resultCardOn, "a school's results are on, so the hub offers the result card")
        documents.interActor.setDesign(ReceiptDesign.Thermal80)
        withTimeout(20_000) { while (pref.featureConfig?.receiptStyle?.design != ReceiptDesign.Thermal80) delay(50) }
        documents.interActor.setShowDues(false)
        withTimeout(20_000) { while (pref.featureConfig?.receiptStyle?.showDues != false) delay(50) }
        documents.interActor.loadPreview()
        // Exactly one preview is expected.
        val preview = withTimeout(20_000) { documents.uiState.first { it.previews.isNotEmpty() } }.previews.values.single()
        assertNotNull(preview)
        // PNG data starts with one byte and then the letters P, N, G, so bytes 1 to 3 decode to
        // "PNG".
        assertEquals("PNG", preview.decodeToString(1, 4))

        standIn.reload("owner@receipt.example")
        val again = standIn.get<DocumentsViewModel>().uiState.value.style
        assertEquals(ReceiptDesign.Thermal80 to false, again.design to again.showDues)
    }
}
