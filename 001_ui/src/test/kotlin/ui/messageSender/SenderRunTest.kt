/*
 * Checks two things about sending messages. SenderRun checkpoints a message batch taken from
 * MessageDataHolder, and toolSend applies rules when turning a LorrizaMessage into a send request.
 * The first test starts a run, then saves a shorter copy as if one message had gone out. It clears
 * the holder and starts again to get the saved remainder. The second test checks how numbers are
 * cleaned and which media is chosen.
 */
package ui.messageSender

import utils.InMemorySettings
import platform.LorrizaMessage
import ui.messageSender.model.MessageItem
import utils.SharePref
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SenderRunTest {
    private val ann = MessageItem(name = "Ann", number = "+91 98765 43210", message = "Fee due")
    private val bob = MessageItem(name = "Bob", number = "9123456780", message = "Fee due")

    @Test
    fun aFreshBatchIsCheckpointedAndAnInterruptedRunResumesWithItsTotal() {
        val pref = SharePref(InMemorySettings())
        // bob is listed twice but start returns him once, so repeated items in the holder are
        // dropped.
        MessageDataHolder.setData(listOf(ann, bob, bob), isWhatsApp = true, title = "Dues")
        val started = SenderRun.start(pref)
        assertEquals(listOf(ann, bob), started.messageList)

        // One message sent, then the sender is left: the next start resumes what is left.
        SenderRun.save(pref, started.copy(messageList = listOf(bob)))
        // Clearing the holder shows that the next start reads the saved run, not the holder.
        MessageDataHolder.setData(emptyList(), isWhatsApp = false, title = "")
        val resumed = SenderRun.start(pref)
        assertEquals(listOf(bob), resumed.messageList)
        // total stays 2, the size of the first list after repeats are dropped, even though only
        // one message is left.
        assertEquals(2, resumed.total)
        assertEquals("Dues", resumed.title)
    }

    @Test
    fun toolSendKeepsDigitsOnlyAndPrefersTheImage() {
        // Both calls return null: one has the number 12-34, the other an empty message with blank
        // text.
        assertNull(toolSend(LorrizaMessage(number = "12-34", message = "hi"), "hi"))
        assertNull(toolSend(LorrizaMessage(number = "9876543210", message = ""), " "))
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)
        // Both image and pdf are set. The image wins: docType is image and the filename takes .png
        // in place of .pdf. The number keeps only its digits, so the plus, spaces and dash go.
        val send = toolSend(LorrizaMessage("+91 98765-43210", "hi", "card.pdf", image = png, pdf = byteArrayOf(1)), "hi")!!
        assertEquals("919876543210", send.data.number)
        assertEquals("image", send.docType)
        assertEquals("card.png", send.media?.filename)
    }
}
