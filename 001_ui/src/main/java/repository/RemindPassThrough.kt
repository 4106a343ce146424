package repository

import data.network.dto.QuizCountDto

// The count object is returned unchanged.
internal class RemindPassThrough : suspend (QuizCountDto) -> QuizCountDto by { it }
