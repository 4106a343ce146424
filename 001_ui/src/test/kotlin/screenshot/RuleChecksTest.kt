package screenshot

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals

/** Runs the screenshot program's text checks and reads the lines they print. */
class RuleChecksTest {
    private fun printed(check: () -> Unit): List<String> {
        val out = ByteArrayOutputStream()
        val before = System.out
        System.setOut(PrintStream(out, true))
        try { check() } finally { System.setOut(before) }
        return out.toString().lines().filter { it.isNotBlank() }
    }

    private fun failures(lines: List<String>) = lines.filter { it.startsWith("FAIL") }

    @Test
    fun admissionNumberSeriesChecksAllPass() {
        val lines = printed { sequenceCheck() }
        assertEquals(emptyList(), failures(lines))
        assertEquals("admission numbers: all checks passed", lines.last())
    }

    @Test
    fun lateFeeChecksAllPass() {
        val lines = printed { lateFeeCheck() }
        assertEquals(emptyList(), failures(lines))
        assertEquals("lateFeeCheck: all passed", lines.last())
    }

    @Test
    fun homeRulesChecksAllPass() {
        // Among them: the Attendance and Revenue tabs follow use, not access alone.
        val lines = printed { ui2HomeRulesCheck() }
        assertEquals(emptyList(), failures(lines))
        assertEquals("ui2 home rules: all checks passed", lines.last())
    }

    @Test
    fun feeCollectMathChecksAllPass() {
        // The collect desk's lines, picks, late fees, advances and extra money against the fee model.
        val lines = printed { ui2FeeMathCheck() }
        assertEquals(emptyList(), failures(lines))
        assertEquals("ui2 fee math: all checks passed", lines.last())
    }

    @Test
    fun moreScreensChecksAllPass() {
        // The student, staff, batch, enquiry, dues, exam, homework and schedule lists' rules.
        val lines = printed { ui2MoreRulesCheck() }
        assertEquals(emptyList(), failures(lines))
        assertEquals("ui2 more screens: all checks passed", lines.last())
    }
}
