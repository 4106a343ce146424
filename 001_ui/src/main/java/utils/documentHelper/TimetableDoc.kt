/*
 * Turns a timetable setup state into printable HTML week grids, one table per section.
 * timetableTables first resolves the active days and the subject and staff name maps once. Then,
 * for each section, it walks the periods in order, keeping a running clock to label each row's
 * time range. For each period and day it looks up the matching slot.
 */
package utils.documentHelper

import ui.timetable.timetableGrid.dayEntries
import ui.timetable.timetableGrid.formatMinutes
import ui.timetable.timetableSetup.TimetableSetupUiState

/** Week grid as HTML tables — one per section (a single one when there are no sections),
 *  columns = active days, rows = periods in day order. */
fun timetableTables(s: TimetableSetupUiState): String {
    // Each dayEntries item is destructured as name, bit and day. A day is kept when its bit is set
    // in the activeDays mask, and columns follow dayEntries order.
    val days = dayEntries.filter { (_, bit, _) -> s.activeDays and bit != 0 }
    val subNames = s.subjects.associate { it.subjectId to it.name }
    val teachNames = s.staffList.associate { it.staffId to it.name }
    // With no sections, a single group with a null id and name is rendered. That group prints no
    // heading and matches only slots whose sectionId is null.
    val groups = if (s.sections.isEmpty()) listOf(null to null)
        else s.sections.map { it.sectionId to it.name }
    val th = "border:1px solid #d0d7e2;padding:6px 4px;background:#eef5ff;color:#263449;font-size:12px"
    val td = "border:1px solid #d0d7e2;padding:6px 4px;text-align:center;vertical-align:middle;font-size:12px;color:#263449"
    // t is declared inside this lambda, so each section's clock restarts at dayStartMinutes.
    return groups.joinToString("") { (sectionId, sectionName) ->
        var t = s.dayStartMinutes
        val rows = s.periods.joinToString("") { p ->
            val time = "${formatMinutes(t)}–${formatMinutes(t + p.duration)}"
            // Advancing t after building the label keeps periods back to back. Starting at 480
            // with durations 45 and 15, the rows cover 480–525 and then 525–540, before
            // formatting.
            t += p.duration
            val head = "<td style=\"$td;text-align:left;white-space:nowrap\"><b>${p.label.esc()}</b>" +
                "<br><span style=\"color:#6a7898;font-size:11px\">$time</span></td>"
            // A break row replaces the per-day cells with one cell spanning all active days,
            // showing the label in capitals.
            if (p.isBreak)
                "<tr>$head<td colspan=\"${days.size}\" style=\"$td;background:#f5f5f5;" +
                    "color:#6a7898;letter-spacing:2px\">${p.label.uppercase().esc()}</td></tr>"
            else "<tr>$head" + days.joinToString("") { (_, _, day) ->
                val slot = s.slots.find { it.periodDefinitionId == p.periodDefinitionId &&
                    it.dayOfWeek == day && it.sectionId == sectionId }
                    ?: s.slots.find { it.periodDefinitionId == p.periodDefinitionId &&
                        it.dayOfWeek == day && it.sectionId == null }
                // A slot for this section wins over a slot with a null sectionId, which every
                // section shares. When neither exists, the cell stays empty, and an unknown
                // subject or staff id prints as blank text.
                if (slot == null) "<td style=\"$td\"></td>"
                else "<td style=\"$td\"><b>${(subNames[slot.subjectId] ?: "").esc()}</b>" +
                    "<br><span style=\"color:#6a7898;font-size:11px\">${(teachNames[slot.staffId] ?: "").esc()}</span></td>"
            } + "</tr>"
        }
        (if (sectionName != null)
            "<h3 style=\"color:#263449;font-size:16px;margin:18px 0 8px\">${sectionName.esc()}</h3>" else "") +
        // page-break-inside:avoid keeps a section's grid on one page
        "<table style=\"width:100%;border-collapse:collapse;margin-top:8px;page-break-inside:avoid\">" +
        "<tr><th style=\"$th\"></th>" +
        days.joinToString("") { (name, _, _) -> "<th style=\"$th\">$name</th>" } +
        "</tr>$rows</table>"
    }
}

/**
 * Escapes & before < and > so the entities it adds are not escaped twice.
 */
private fun String.esc() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
