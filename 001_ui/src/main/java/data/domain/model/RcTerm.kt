/*
 * Names a report-card term and lists the columns shown under it.
 */
package data.domain.model

data class RcTerm(val name: String, val columns: List<RcColumn>)
