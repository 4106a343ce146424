package ui.courses.doubts

import data.network.dto.CourseDoubtDto

/**
 * The answer form for a doubt. `answer` is the text being typed, seeded from the doubt's
 * existing answer.
 */
data class AnswerForm(
    val doubt: CourseDoubtDto,
    val answer: String = doubt.answer.orEmpty(),
    val error: String = "",
)
