/*
 * Three access levels a staff member can hold on a feature: see, add, delete.
 */
package ui.staff.staffPermission.model

enum class Access { See, Add, Delete }
