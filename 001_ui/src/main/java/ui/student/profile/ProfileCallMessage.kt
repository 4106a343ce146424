/*
 * Three contact choices, WhatsApp, SMS and Call, carrying no extra data.
 */
package ui.student.profile

enum class ProfileCallMessage { WhatsApp, SMS, Call }
