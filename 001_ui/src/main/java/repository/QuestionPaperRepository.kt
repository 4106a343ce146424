package repository

import data.network.DataState
import data.network.dto.QuestionPaperDto
import kotlinx.coroutines.flow.Flow

/** Contract for loading question-paper metadata. */
interface QuestionPaperRepository {
  /** Returns all question papers. */
  fun papers(): Flow<DataState<List<QuestionPaperDto>>>
}
