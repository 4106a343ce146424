/*
 * Kind of action a logged staff change performed, with Undefined as the fallback.
 */
package ui.staffLog.model

enum class StaffCrudEvent {
    New, Edited, Deleted, Undefined
}
