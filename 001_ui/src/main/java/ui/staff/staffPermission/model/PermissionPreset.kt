/*
 * Fixed set of named staff roles that permissions can be grouped under.
 */
package ui.staff.staffPermission.model

enum class PermissionPreset { Teacher, FrontDesk, Accountant }
