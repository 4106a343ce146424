/*
 * Holds the assistant screen's immutable state. The defaults describe an initial load in progress
 * with no messages and empty input.
 */
package ui.assistant

data class AssistantUiState(
    val loading: Boolean = true,
    val loadFailed: Boolean = false,
    val messages: List<AssistantMessage> = emptyList(),
    val input: String = "",
    val preparing: Boolean = false,
    val handedToHuman: Boolean = false,
    val richAnswers: Boolean = true,
)
