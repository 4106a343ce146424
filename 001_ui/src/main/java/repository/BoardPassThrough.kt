package repository

import data.network.dto.QuizBoardDto

// Identity on the board.
internal class BoardPassThrough : suspend (QuizBoardDto) -> QuizBoardDto by { it }
