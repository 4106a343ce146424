/*
 * Enumerates three send states. The declaration order fixes each constant's ordinal.
 */
package ui.assistant

enum class AssistantSendState {
    Sent, Sending, Failed
}
