/*
 * Enumerates three senders. The ordinals follow the declared order User, Ai, Team.
 */
package ui.assistant

enum class AssistantSender {
    User, Ai, Team
}
