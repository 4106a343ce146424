/*
 * Lists the choices for narrowing the group people list by type.
 */
package ui.chat.group

enum class GroupPeopleFilter { All, Staff, Students }
