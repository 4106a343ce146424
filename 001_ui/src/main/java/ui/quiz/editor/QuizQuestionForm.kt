package ui.quiz.editor

import data.network.dto.QuizPairDto
import data.network.dto.QuizQuestionDataDto
import data.network.dto.QuizQuestionDto
import ui.quiz.common.QuizType

/**
 * Editable, per-type view state of one question. [toData] builds the `data` object
 * sent for the question; [from] does the inverse mapping:
 *
 *  • mcq:   data.options[], data.correctIndex
 *  • tf:    data.answer
 *  • fill:  answers = per blank, the list of accepted variants (correct word first);
 *           extras = additional words. The sentence keeps the correct words as
 *           tokens; they are turned into ___ only by [fillQuestion].
 *  • match: data.pairs (pairs with both sides empty are dropped)
 */
data class QuizQuestionForm(
    val questionId: Int? = null,
    val type: QuizType = QuizType.Mcq,

    // question text (all types except fill)
    val question: String = "",

    // mcq
    val options: List<String> = List(4) { "" },
    val correctIndex: Int = -1,

    // fill in the blank — the correct words stay in the sentence; blanks are
    // marked by token index.
    val sentence: String = "",            // the sentence, with the correct words in place
    val blankWords: List<Int> = emptyList(), // token indexes of the blanks
    val alternates: Map<Int, String> = emptyMap(), // token index -> further accepted answers, separated by ',' or '/'
    val extras: String = "",

    // match
    val pairs: List<QuizPairDto> = List(3) { QuizPairDto() },

    // true/false
    val tf: Boolean? = null,

    val explanation: String = "",
    val error: String = "",
) {
    /** non-empty words of the sentence */
    val words: List<String>
        get() = sentence.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }

    /** the sentence with each marked word replaced by ONE ___ (trailing punct kept) */
    fun fillQuestion(): String =
        words.mapIndexed { i, w -> if (i in blankWords) "___" + trailingPunctuation(w) else w }
            .joinToString(" ")

    /** per blank (in sentence order): [correct, alternates...]. Skips an alternate
     *  equal to the correct one, ignoring case. */
    fun fillAnswers(): List<List<String>> =
        blankWords.sorted().map { i ->
            val main = core(words.getOrElse(i) { "" })
            // Alternates split on ',' or '/' and are trimmed. Blanks and copies of the correct
            // word are dropped, so "Run, ran/ " with main "run" gives ["ran"].
            val others = (alternates[i] ?: "").split(',', '/')
                .map { it.trim() }
                .filter { it.isNotEmpty() && !it.equals(main, ignoreCase = true) }
            // The correct word always comes first. An index past the last word still yields an
            // entry, with "" as its correct word.
            listOf(main) + others
        }

    // Extras split on ',' only, unlike alternates.
    fun fillExtras(): List<String> = extras.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** view state → the `data` object sent in the question payload */
    fun toData(): QuizQuestionDataDto = when (type) {
        // Empty options are kept (only trimmed) so correctIndex still points at the same slot; -1
        // is sent when nothing was chosen.
        QuizType.Mcq -> QuizQuestionDataDto(
            options = options.map { it.trim() },
            correctIndex = correctIndex,
        )
        // Null when no answer was picked.
        QuizType.Tf -> QuizQuestionDataDto(answer = tf)
        QuizType.Fill -> QuizQuestionDataDto(
            answers = fillAnswers(),   // index = blank; each item = acceptable variants
            extras = fillExtras(),
        )
        // Trimming before the filter drops whitespace-only pairs; a pair with just one side filled
        // is kept.
        QuizType.Match -> QuizQuestionDataDto(
            pairs = pairs.map { QuizPairDto(it.left.trim(), it.right.trim()) }
                .filter { it.left.isNotEmpty() || it.right.isNotEmpty() },
        )
    }

    /** the question text to send. For fill the sentence IS the question, so the
     *  sentence is sent with each blank as `___`. */
    fun questionText(): String = if (type == QuizType.Fill) fillQuestion() else question.trim()

    companion object {
        const val BLANK = "___"

        // Only punctuation at the end of a word counts: "end?!" gives "?!" and core "end"; "e.g."
        // gives core "e.g".
        private val trailing = Regex("[.,;:!?]+$")
        fun trailingPunctuation(w: String) = trailing.find(w)?.value.orEmpty()
        fun core(w: String) = w.replace(trailing, "")

        /** Rebuilds the view state from a server question for the edit sheet. */
        fun from(q: QuizQuestionDto): QuizQuestionForm {
            val type = QuizType.of(q.type)
            val d = q.data
            val base = QuizQuestionForm(
                questionId = q.questionId,
                type = type,
                question = q.question,
                explanation = q.explanation.orEmpty(),
            )
            return when (type) {
                // Without options the four empty defaults are used.
                QuizType.Mcq -> base.copy(options = d.options ?: base.options, correctIndex = d.correctIndex ?: -1)
                QuizType.Tf -> base.copy(tf = d.answer)
                QuizType.Match -> base.copy(pairs = d.pairs ?: base.pairs)
                QuizType.Fill -> {
                    // each word containing an underscore run is a blank; the blanks
                    // take the items of `answers[]` in order. The run is replaced by
                    // the first variant, the token is marked as a blank, and the
                    // remaining variants become its alternates.
                    val answers = d.answers ?: emptyList()
                    // k walks answers[]. A ___ word found after the answers run out stays
                    // unchanged and is not marked.
                    var k = 0
                    val blankWords = mutableListOf<Int>()
                    val alternates = mutableMapOf<Int, String>()
                    // Same tokenizing as [words], so the indexes recorded here match the ones
                    // [fillQuestion] and [fillAnswers] use.
                    val tokens = q.question.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
                        .mapIndexed { i, w ->
                            if (w.contains("___") && k < answers.size) {
                                val a = answers[k]
                                blankWords += i
                                // Joined with ", " so [fillAnswers] splits them back apart.
                                if (a.size > 1) alternates[i] = a.drop(1).joinToString(", ")
                                k++
                                w.replace(Regex("_{3,}"), a.firstOrNull().orEmpty())
                            } else w
                        }
                    // For fill, [questionText] is rebuilt from the sentence, so question stays
                    // empty.
                    base.copy(
                        question = "",
                        sentence = tokens.joinToString(" "),
                        blankWords = blankWords,
                        alternates = alternates,
                        extras = (d.extras ?: emptyList()).joinToString(", "),
                    )
                }
            }
        }
    }
}
