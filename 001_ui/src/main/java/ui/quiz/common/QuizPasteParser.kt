package ui.quiz.common

import data.network.dto.QuizPairDto
import data.network.dto.QuizQuestionDataDto

/**
 * Parses pasted question text into quiz questions: multiple choice, true/false,
 * fill-in-the-blank and match-the-following. Each question is checked against
 * its options, pairs or blanks, and anything that does not fit is reported
 * through [Parsed.problem] instead of being guessed.
 */
object QuizPasteParser {

  /** One parsed question. It is [ok] only when it has a [type] and no [problem];
   *  [data] carries whatever was readable either way. */
  data class Parsed(
    val type: String?, // "mcq" | "tf" | "fill" | "match"
    val question: String,
    val data: QuizQuestionDataDto,
    val explanation: String?,
    val problem: Problem?,
    /** 1-based line the block starts on. */
    val line: Int,
  ) {
    val ok: Boolean get() = problem == null && type != null
  }

  enum class Problem {
    /** No usable answer was given. */
    NoAnswer,
    /** The answer names something that is not one of the options. */
    AnswerNotAnOption,
    /** Too garbled to classify at all. */
    Unclear,
  }

  /**
   * A colon or hyphen after the number is accepted only with a "q" prefix, so "1945: ..." does not
   * start a question.
   */
  private val numbered =
    Regex("""^\s*(?:(?:q(?:uestion)?\s*)?\d{1,3}\s*[.)]|q(?:uestion)?\s*\d{1,3}\s*[:\-])\s*(.+)$""", RegexOption.IGNORE_CASE)
  /**
   * Letters a–f only, so options map to indices 0 to 5.
   */
  private val option = Regex("""^\s*(?:\(([a-fA-F])\)|([a-fA-F])\s*[.):\-])\s*(.+)$""")
  private val answer = Regex(
    """^\s*(?:ans(?:wer)?|correct(?: answer)?|उत्तर|जवाब|જવાબ|ઉત્તર)\s*[:\-.=]\s*(.+)$""",
    RegexOption.IGNORE_CASE,
  )
  // A question and its answer written on one line: "... 1. Peshwa - Baji Rao
  // Ans: Baji Rao".
  private val inlineAnswer = Regex(
    """^(.*?)\s*(?:ans(?:wer)?|उत्तर|જવાબ)\s*[:\-=]\s*(.+)$""",
    RegexOption.IGNORE_CASE,
  )
  private val why = Regex(
    """^\s*(?:why|explanation|reason|hint|કારણ|कारण)\s*[:\-]\s*(.+)$""",
    RegexOption.IGNORE_CASE,
  )
  // A Match-the-Following component line: "Mumbai → Maharashtra", "Mumbai - Maharashtra".
  // Separators are arrows, "=", and a spaced hyphen, en-dash or em-dash.
  private val pair =
    Regex("""^\s*(.+?)\s*(?:->|→|=>|=| - | – | — )\s*(.+)$""")
  // A `label: value` pair form, only used after a "match the" line.
  private val colonPair =
    Regex("""^\s*(.+?)\s*:\s*(.+)$""")
  private val matchHeader =
    Regex("""^\s*match(?:\s+the\s+(?:pairs?|following|columns?))?\s*[:.\-]?\s*$""", RegexOption.IGNORE_CASE)
  // Fill-in-the-blank marker: a run of three or more underscores.
  private val blank = Regex("""_{3,}""")
  private val tfHint =
    Regex("""\s*\(?\s*(?:true\s*/\s*false|t\s*/\s*f)\s*\)?\s*[.?]?\s*$""", RegexOption.IGNORE_CASE)

  // English, Hindi and Gujarati yes/no words.
  private val trueWords = setOf(
    "true", "t", "yes", "y", "\u0938\u0939\u0940", "\u0938\u091a", "\u0ab8\u0abe\u0a9a\u0ac1\u0a82",
    "\u0ab8\u0abe\u0a9a\u0ac1", "\u0ab9\u0abe", "\u0939\u093e\u0901", "\u0939\u093e\u0902",
  )
  private val falseWords = setOf(
    "false", "f", "no", "n", "\u0917\u0932\u0924", "\u0917\u093c\u0932\u0924", "\u091d\u0942\u0920",
    "\u0a96\u0acb\u0a9f\u0ac1\u0a82", "\u0a96\u0acb\u0a9f\u0ac1", "\u0aa8\u0abe", "\u0928\u0939\u0940\u0902",
  )

  /** Parse the combined paste into per-question results. */
  fun parse(text: String): List<Parsed> = blocks(text).mapNotNull { (line, lines) ->
    parseBlock(line, lines)
  }

  /** Split the paste into raw blocks, each with its 1-based starting line. A
   *  blank line ends a block, and a numbered line that is not an option starts
   *  a new one. */
  private fun blocks(text: String): List<Pair<Int, List<String>>> {
    val out = ArrayList<Pair<Int, List<String>>>()
    var current = ArrayList<String>()
    var start = 1

    fun flush() {
      if (current.any { it.isNotBlank() }) out.add(start to current.filter { it.isNotBlank() })
      current = ArrayList()
    }

    // CRLF and lone CR become one break each, so reported line numbers count every line once.
    text.replace("\r\n", "\n").replace('\r', '\n').split('\n').forEachIndexed { i, raw ->
      val l = raw.trimEnd()
      if (l.isBlank()) {
        flush()
        return@forEachIndexed
      }
      // A numbered line that is not an option begins a new question.
      if (numbered.matches(l) && current.isNotEmpty() && option.find(l) == null) {
        flush()
        start = i + 1
      }
      // A block that begins after blank lines takes the number of its first non-blank line.
      if (current.isEmpty()) start = i + 1
      current.add(l)
    }
    flush()
    return out
  }

  private fun parseBlock(line: Int, lines: List<String>): Parsed? {
    val questionLines = ArrayList<String>()
    val options = ArrayList<String>()
    val pairs = ArrayList<QuizPairDto>()
    var ans: String? = null
    var explanation: String? = null
    var sawMatchHeader = false
    var pairLine = ""

    for ((i, raw) in lines.withIndex()) {
      val l = raw.trim()
      // The first line carries the question number, which is stripped.
      if (i == 0) {
        val q = numbered.find(l)?.groupValues?.get(1) ?: l
        // A header as the first line adds no question text; the default title is filled in later.
        if (matchHeader.matches(q)) {
          sawMatchHeader = true
          continue
        }
        val inline = inlineAnswer.find(q)
        if (inline != null && options.isEmpty()) {
          questionLines.add(inline.groupValues[1])
          ans = inline.groupValues[2]
          continue
        }
        questionLines.add(q)
        continue
      }
      // Answer and explanation lines are tested before options and pairs, so "Ans - Baji Rao" is
      // not read as a pair and "Reason: x" is not read as a colon pair under a match header.
      val a = answer.find(l)
      if (a != null) {
        ans = a.groupValues[1].trim()
        continue
      }
      val whyM = why.find(l)
      if (whyM != null) {
        explanation = whyM.groupValues[1].trim()
        continue
      }
      if (matchHeader.matches(l)) {
        sawMatchHeader = true
        continue
      }
      // Inline options are tried before a single option; otherwise "(a) x (b) y" would be read as
      // one option with text "x (b) y".
      val inlineOpts = splitInlineOptions(l)
      if (inlineOpts.size >= 2 && pairs.isEmpty()) {
        options.addAll(inlineOpts)
        continue
      }
      val o = option.find(l)
      // Once pairs exist, option-like lines are ignored, and once options exist, pairs are
      // ignored, so a block is never both MCQ and match.
      if (o != null && pairs.isEmpty()) {
        options.add(o.groupValues[3].trim())
        continue
      }
      // A pair: "left → right", or under a "match the" header "left: right".
      val p = pair.find(l) ?: if (sawMatchHeader) colonPair.find(l) else null
      if (p != null && options.isEmpty()) {
        if (pairs.isEmpty()) pairLine = l
        pairs.add(QuizPairDto(p.groupValues[1].trim(), p.groupValues[2].trim()))
        continue
      }
      // Anything else is a continuation of the question text (wrapped line).
      if (options.isEmpty() && pairs.size == 1) {
        questionLines.add(pairLine)
        pairs.clear()
      }
      if (options.isEmpty() && pairs.isEmpty()) questionLines.add(l)
    }

    var question = questionLines.joinToString(" ").replace(Regex("\\s+"), " ").trim()
    if (sawMatchHeader && question.isEmpty()) question = "Match the pairs"
    // A block with nothing to ask is dropped. A lone "Ans: x" line yields an empty question and
    // ends here.
    if (question.isEmpty() && options.isEmpty() && pairs.isEmpty()) return null

    // Trailing periods are removed, so "b." resolves like "b".
    val answerText = ans?.trim()?.trimEnd('.')

    // ── MCQ ──────────────────────────────────────────────────────────────
    if (options.size >= 2) {
      val data = QuizQuestionDataDto(options = options)
      if (answerText.isNullOrBlank()) {
        return Parsed("mcq", question, data, explanation, Problem.NoAnswer, line)
      }
      val idx = answerIndex(answerText, options)
      return if (idx == null) {
        Parsed("mcq", question, data, explanation, Problem.AnswerNotAnOption, line)
      } else {
        Parsed("mcq", question, data.copy(correctIndex = idx), explanation, null, line)
      }
    }

    // A single pair line is folded back into the question text instead of
    // becoming a one-row match.
    if (pairs.size == 1) {
      question = "$question $pairLine".trim()
      pairs.clear()
    }

    // ── Fill in the blanks (underscore marks, separate answer) ───────────
    val blanks = blank.findAll(question).count()
    // Blanks are checked before pairs, so underscores make a fill question even when pair lines
    // are present.
    if (blanks > 0) {
      if (answerText.isNullOrBlank()) {
        return Parsed(
          "fill", question,
          QuizQuestionDataDto(answers = emptyList(), extras = emptyList()),
          explanation, Problem.NoAnswer, line,
        )
      }
      // Commas split per-blank answers only when there are several blanks; "/" or "|" give
      // alternatives. Two blanks with "Delhi, 1947/47" give [["Delhi"], ["1947", "47"]]. One blank
      // keeps "Paris, France" whole.
      val parts = if (blanks > 1) answerText.split(',') else listOf(answerText)
      val blanksAnswers = parts
        .map { it.split('/', '|').map(String::trim).filter(String::isNotEmpty) }
        .filter { it.isNotEmpty() }
      // A count mismatch is flagged, but the answers that were read are still kept in data.
      val problem = if (blanksAnswers.size != blanks) Problem.NoAnswer else null
      return Parsed(
        "fill", question,
        QuizQuestionDataDto(answers = blanksAnswers, extras = emptyList()),
        explanation, problem, line,
      )
    }

    // ── Match-the-Following (2+ separator lines) ─────────────────────────
    if (pairs.size >= 2) {
      // Only the first six pairs are kept; the rest are dropped without a problem.
      return Parsed(
        "match", question.ifEmpty { "Match the pairs" },
        QuizQuestionDataDto(pairs = pairs.take(6)), explanation, null, line,
      )
    }

    // ── True / False ─────────────────────────────────────────────────────
    val tf = answerText?.let { truthOf(it) }
    val looksTf = tfHint.containsMatchIn(question)
    // Neither a yes/no answer nor a true/false hint: the type stays null, so the result is never
    // ok.
    if (tf == null && !looksTf) {
      return Parsed(null, question, QuizQuestionDataDto(), explanation, Problem.Unclear, line)
    }
    // If the question was only the hint, the original text is kept rather than an empty question.
    val clean = question.replace(tfHint, "").trim().ifEmpty { question }
    return Parsed("tf", clean, QuizQuestionDataDto(answer = tf), explanation, if (tf == null) Problem.NoAnswer else null, line)
  }

  /** Resolve an answer string ("a", "(A)", "A.", or the option's text) to an
   *  option index, or null when it names nothing on the list. */
  fun answerIndex(answer: String, options: List<String>): Int? {
    val a = answer.trim()
    // A bare letter / "(A)" / "A." / "option A".
    val letter = Regex("""^(?:option\s*)?\(?([a-fA-F])\)?[.)]?$""", RegexOption.IGNORE_CASE)
      .find(a)?.groupValues?.get(1)?.lowercase()?.get(0)?.minus('a')
    // A bare letter past the last option returns null and is never tried as option text: "e" with
    // four options gives null.
    if (letter != null) return letter.takeIf { it in options.indices }
    // "A. Text" carries its own letter.
    val m = option.find(a)
    if (m != null) {
      val bracketed = m.groupValues[1].ifEmpty { m.groupValues[2] }.lowercase()
      val l = bracketed[0].minus('a')
      // Unlike a bare letter, an "A. Text" letter out of range falls through to the text match.
      if (l in options.indices) return l
    }
    // The answer spelled out fully: match by normalized text.
    val n = norm(a)
    // Duplicate option texts resolve to the first one.
    val exact = options.indexOfFirst { norm(it) == n }
    return exact.takeIf { it >= 0 }
  }

  /** True for a yes/true style answer, false for a no/false style answer,
   *  null for anything else. */
  fun truthOf(answer: String): Boolean? {
    // "Yes!" and "TRUE." both match, since trailing "." and "!" and case are removed.
    val w = answer.trim().trimEnd('.', '!').lowercase()
    return when {
      w in trueWords -> true
      w in falseWords -> false
      else -> null
    }
  }

  /** Options sometimes arrive inline on one line ("(a) x (b) y"). Split them
   *  only on an explicit letter marker. */
  private fun splitInlineOptions(line: String): List<String> {
    // A marker must start the line or follow whitespace, and be followed by whitespace, so "e.g."
    // inside text does not split. Text before the first marker is dropped: "Pick (a) Delhi (b)
    // Pune" gives ["Delhi", "Pune"].
    val marks = Regex("""(?:^|\s)(?:\(([a-fA-F])\)|([a-fA-F])[.)])\s+""").findAll(line).toList()
    if (marks.size < 2) return emptyList()
    return marks.mapIndexed { i, m ->
      val from = m.range.last + 1
      val to = if (i + 1 < marks.size) marks[i + 1].range.first else line.length
      line.substring(from, to).trim()
    }.filter { it.isNotEmpty() }
  }

  private fun norm(s: String): String =
    s.lowercase().replace(Regex("""\s+"""), " ").trim().trimEnd('.', ',', ';', ':', '!', '?')
}
