/*
 * Three permission kinds on a feature: add, view and delete.
 */
package ui.staff.staffPermission.model

enum class PermissionType{
    Add,View,Delete
}
