/*
 * Checks QuizPasteParser.parse on plain-text pastes. For each parsed question it checks the type,
 * answer data, question text and starting line. It also checks the problem the parser records when
 * it cannot place an answer.
 */
package ui.quiz.common

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

/** Pasted questions as the quiz editor reads them: each kind, and the answers it can't place. */
class QuizPasteParserTest {
    @Test
    fun `a paste of four kinds gives each its type and answer`() {
        val parsed = QuizPasteParser.parse(
            """
            1. Capital of France?
            a) Berlin
            b) Paris
            Ans: b

            2. The sun is a star (True/False)
            Ans: true

            3. India became independent in ____.
            Ans: 1947/47

            Match the following
            Mumbai - Maharashtra
            Chennai - Tamil Nadu
            """.trimIndent()
        )
        assertEquals(listOf("mcq", "tf", "fill", "match"), parsed.map { it.type })
        // Ans: b picks the second option, index 1.
        assertEquals(1, parsed[0].data.correctIndex)
        assertEquals(true, parsed[1].data.answer)
        // The (True/False) tag is removed from the question text.
        assertEquals("The sun is a star", parsed[1].question)
        // The slash splits the accepted answers for one blank, giving one inner list for the
        // single blank.
        assertEquals(listOf(listOf("1947", "47")), parsed[2].data.answers)
        assertEquals(listOf("Mumbai", "Chennai"), parsed[3].data.pairs?.map { it.left })
        // Lines count from 1 in the trimmed paste: the blank lines between questions put their
        // starts at 1, 6, 9 and 12.
        assertEquals(listOf(1, 6, 9, 12), parsed.map { it.line })
    }

    @Test
    fun `an answer that names no option, or a blank count that disagrees, is flagged not guessed`() {
        // Here d names neither option, and the second question has two blanks but only one answer.
        val parsed = QuizPasteParser.parse("1. Pick one\n(a) x\n(b) y\nAns: d\n\n2. ____ and ____ are colours\nAns: red")
        assertEquals(QuizPasteParser.Problem.AnswerNotAnOption, parsed[0].problem)
        assertEquals(QuizPasteParser.Problem.NoAnswer, parsed[1].problem)
        // The single answer is still kept even though the question is flagged.
        assertEquals(listOf(listOf("red")), parsed[1].data.answers)
        assertFalse(parsed.any { it.ok })
    }

    @Test
    fun `a single pair-like line stays in the question with the lines after it`() {
        val parsed = QuizPasteParser.parse("1. Given that\nx = 5\nthen x plus 2 is ____\nAns: 7").single()
        assertEquals("fill", parsed.type)
        // The three lines are joined with single spaces, and x = 5 stays in the text instead of
        // starting a match pair.
        assertEquals("Given that x = 5 then x plus 2 is ____", parsed.question)
        assertEquals(listOf(listOf("7")), parsed.data.answers)
    }
}
