/*
 * Lists the five results a forgot-password request can show, with None as the default.
 */
package ui.startUp.adminLogin

enum class ForgotOutcome {
    None, Sent, NotRegistered, Wait, Failed
}
