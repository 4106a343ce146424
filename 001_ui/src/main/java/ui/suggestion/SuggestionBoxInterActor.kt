/*
 * Declares the actions a suggestion box screen can request: reloading and filtering the list,
 * writing and sending a new suggestion, replying to one, toggling its resolved flag, and deleting.
 */
package ui.suggestion

import data.network.dto.SuggestionDto

import utils.BaseInterActor

interface SuggestionBoxInterActor : BaseInterActor {
    fun refresh()
    fun openCompose()
    fun dismissCompose()
    fun updateCategory(category: SuggestionCategory)
    fun updateMessage(value: String)
    fun updateAnonymous(value: Boolean)
    fun send()
    fun selectFilter(filter: SuggestionFilter)
    fun openReply(suggestion: SuggestionDto)
    fun dismissReply()
    fun updateReply(value: String)
    fun sendReply()
    fun toggleResolved()
    /**
     * Accepts null, while delete takes no argument at all.
     */
    fun confirmDelete(suggestion: SuggestionDto?)
    fun delete()
}
