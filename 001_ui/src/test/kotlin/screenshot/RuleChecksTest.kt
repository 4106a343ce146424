package screenshot

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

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
    fun homeRulesChecksPassExceptTheTabsByUse() {
        val lines = printed { ui2HomeRulesCheck() }
        // HomeRules now builds the tabs from access alone, so the two checks that expect the
        // Attendance tab to follow use print FAIL; every other case must pass.
        val byUse = listOf("fees only: no Attendance tab", "3 days of attendance: not treated as used")
        assertEquals(byUse, failures(lines).map { it.removePrefix("FAIL  ").substringBefore(" ->") })
        assertTrue(lines.size > 20)
    }
}
