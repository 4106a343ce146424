package ui.quiz.play

import data.network.dto.QuizGivenDto
import data.network.dto.QuizPlayQuestionDto
import ui.quiz.common.QuizType

/** The user's pick for one question, in the shapes each quiz type needs. */
data class Picked(
  val choice: Int? = null,
  val slots: List<Int?> = emptyList(),
  val pairs: Map<Int, Int> = emptyMap(),
  val selectedLeft: Int? = null,
  val tf: Boolean? = null,
) {
  fun complete(q: QuizPlayQuestionDto): Boolean =
    when (QuizType.of(q.type)) {
      QuizType.Mcq -> choice != null
      QuizType.Tf -> tf != null
      // One slot per blank, all filled; missing blanks counts as 0, so an empty slot list then
      // completes.
      QuizType.Fill -> slots.size == (q.blanks ?: 0) && slots.all { it != null }
      // Counts pairs, not which left items have them; no left items means an empty map completes.
      QuizType.Match -> pairs.size == (q.left?.size ?: 0)
    }

  /** The api wire answer for this pick. */
  fun toGiven(q: QuizPlayQuestionDto): QuizGivenDto =
    when (QuizType.of(q.type)) {
      QuizType.Mcq -> QuizGivenDto(choice = choice)
      QuizType.Tf -> QuizGivenDto(value = tf)
      // An empty slot or an out-of-range bank index is sent as an empty string, keeping one word
      // per slot.
      QuizType.Fill -> QuizGivenDto(words = slots.map { s -> s?.let { q.bank?.getOrNull(it) }.orEmpty() })
      // One entry per left index in order, with null for an unpaired left item.
      QuizType.Match -> QuizGivenDto(
          pairs = (0 until (q.left?.size ?: 0)).map { l -> pairs[l] },
      )
    }

  companion object {
    /** Rebuild a question's on-screen pick from a previously saved [g]iven answer. */
    fun from(q: QuizPlayQuestionDto, g: QuizGivenDto?): Picked {
      // No saved answer gives an empty pick.
      if (g == null) return Picked()
      return when (QuizType.of(q.type)) {
        QuizType.Mcq -> Picked(choice = g.choice)
        QuizType.Tf -> Picked(tf = g.value)
        QuizType.Fill -> {
          // Bank indices already taken, so repeated words map to distinct bank entries.
          val used = mutableSetOf<Int>()
          // A word can claim a bank index only while that index is unused. For example, bank
          // [a,b,a] and words [a,a] give slots [0,2]. A word not in the bank gives a null slot.
          Picked(slots = (g.words.orEmpty()).map { word ->
            (q.bank.orEmpty()).withIndex()
              .firstOrNull { (i, t) -> t == word && used.add(i) } ?.index
          })
        }
        // Null right entries are dropped, so unpaired left items get no key.
        QuizType.Match -> Picked(pairs = (g.pairs.orEmpty()).mapIndexedNotNull { l, r -> r?.let { l to it } }.toMap())
      }
    }
  }
}
