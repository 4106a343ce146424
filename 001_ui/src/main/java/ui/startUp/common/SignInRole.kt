/*
 * Fixed set of three sign-in roles, in declaration order.
 */
package ui.startUp.common

public enum class SignInRole {
  Admin,
  Staff,
  Student
}
