package data.network.dto

/**
 * Adapt a [CourseQuizDto] (the rich player return shape) to the authoring
 * [QuizDto] shape. Status is set to "live".
 */
internal fun CourseQuizDto.toQuizDto(): QuizDto = QuizDto(
    quizId = lessonId,
    title = title,
    passPct = passPct,
    status = "live",
    questionCount = questions.size,
    questions = questions.map { it.toQuizQuestion() },
)
