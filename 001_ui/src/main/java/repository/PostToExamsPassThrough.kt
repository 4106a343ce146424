package repository

import data.network.dto.QuizExamPostDto

// The exams-post object is returned unchanged.
internal class PostToExamsPassThrough : suspend (QuizExamPostDto) -> QuizExamPostDto by { it }
