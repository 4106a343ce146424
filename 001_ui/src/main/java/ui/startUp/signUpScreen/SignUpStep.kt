/*
 * Names the sign-up stages in order: type, fees, features, account details, then done.
 */
package ui.startUp.signUpScreen

enum class SignUpStep { Type, Fees, Features, Account, Done }
