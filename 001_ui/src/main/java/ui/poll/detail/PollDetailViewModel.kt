/*
 * Keeps a poll's detail screen in sync with the local database. Three coroutines on viewModelScope
 * each collect one DAO flow for the poll id and merge their own fields into the shared UI state
 * with update, so emissions arriving in any order keep each other's fields. The interactor sends
 * back presses to the navigator.
 */
package ui.poll.detail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.toDomain
import data.localDb.dao.DatabaseDao
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import utils.BaseViewModel
import utils.getParamExtractor

class PollDetailViewModel(
    bundle: SavedState?,
    private val navigator: Navigator,
    private val databaseDao: DatabaseDao
) : BaseViewModel<PollDetailUiState>(initialState = PollDetailUiState()) {
    val interActor: PollDetailInterActor
    /**
     * Read once at construction, so the view model cannot be built without an id: a null bundle or
     * a missing value throws.
     */
    private val pollId: Int =
        bundle?.getParamExtractor()?.getRequiredInt("pollId") ?: throw Exception("Poll Id Required!!!")

    init {
        interActor = object : PollDetailInterActor {
            override fun backPress() {
                navigator.navigate(NavigationCommand.Back)
            }
        }
        
        // Observe poll entity
        viewModelScope.launch {
            // Only this flow clears isLoading. If the entity is null, poll stays null after
            // loading ends.
            databaseDao.collectPollById(pollId).collect { pollEntity ->
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        poll = pollEntity?.toDomain()
                    )
                }
            }
        }
        
        // Observe poll options
        viewModelScope.launch {
            databaseDao.collectPollOptionsByPollId(pollId).collect { optionEntities ->
                _uiState.update { currentState ->
                    currentState.copy(
                        options = optionEntities.map { it.toDomain() }
                    )
                }
            }
        }
        
        // Observe poll votes with student names
        viewModelScope.launch {
            // Vote rows go into the state unmapped, unlike the poll and its options.
            databaseDao.collectPollVotesWithStudentName(pollId).collect { votes ->
                _uiState.update { currentState ->
                    currentState.copy(resultRows = votes)
                }
            }
        }
    }
}
