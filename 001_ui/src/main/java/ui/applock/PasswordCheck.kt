/*
 * Three possible outcomes of a password check, with no attached data.
 */
package ui.applock

enum class PasswordCheck { OK, WRONG, OFFLINE }
