/*
 * Builds an HTML letter body from JoiningLetterDetails, HTML-escaping the staff name, institute,
 * position and qualification. It leaves out the role, salary and qualification text when those
 * values are missing.
 */
package utils.documentHelper

import utils.CurrencyString
import utils.getCurrencyFormat

/**
 * The ampersand is replaced first; otherwise the entities produced by the later replacements would
 * themselves be escaped again.
 */
private fun escapeHtml(escapeHtml: String): String =
    escapeHtml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

// ── Staff Joining Letter ────────────────────────────────────────────────────

fun staffJoiningLetter(d: JoiningLetterDetails): String {
    val p = "margin: 0 0 1rem 0; color: #41505f; font-size: 1rem; line-height: 1.7;"
    // A null or blank position yields an empty string, so the sentence reads "your appointment at
    // ..." with no role.
    val role = d.position?.takeIf { it.isNotBlank() }?.let { " as <b>${escapeHtml(it)}</b>" } ?: ""
    // A salary of zero or below drops the whole salary paragraph, not just the amount.
    val salary = if (d.salary > 0) {
        "<p style=\"$p\">Your salary will be <b>${CurrencyString.currency}${getCurrencyFormat(d.salary)}</b> per ${d.salaryPer}.</p>"
    } else ""
    val qualification = d.qualification?.takeIf { it.isNotBlank() }?.let { "<p style=\"$p\">Qualification on record: ${escapeHtml(it)}.</p>" } ?: ""

    return """
    <div style="margin: 1.5rem 0;">
      <p style="$p">Dear ${escapeHtml(d.staffName)},</p>
      <p style="$p">We are pleased to confirm your appointment$role at <b>${escapeHtml(d.instituteName)}</b>, with effect from <b>${d.joiningDate}</b>.</p>
      $salary
      $qualification
      <p style="$p">We welcome you to our team and wish you a rewarding journey with us.</p>
    </div>
  """.trimIndent()
}
