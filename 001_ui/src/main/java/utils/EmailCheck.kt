/*
 * Checks a typed email address and reports the first likely mistake, with a corrected address
 * where one can be built. problem trims the input and runs its checks in a fixed order, returning
 * on the first hit. Suggestions for spaces, commas and stray dots go through orNoGuess, which
 * keeps them only when passes accepts them.
 */
package utils

object EmailCheck {

    // Address shape the server accepts; suggestions are only offered when they pass it.
    private val SERVER_RULE =
        Regex("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*$")

    private val ALLOWED = Regex("[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~@-]")

    /**
     * The pattern alone accepts a domain with no dot, such as "a@localhost", so the second check
     * rejects it.
     */
    fun passes(email: String): Boolean =
        SERVER_RULE.matches(email) && email.substringAfter('@').contains('.')

    /** What looks wrong about [input], or null. */
    fun problem(input: String): Problem? {
        val email = input.trim()
        if (email.isEmpty()) return null

        // Runs before the at-sign count, so "555-123 4567" (ten digits, no at sign) reports Phone
        // rather than NoAt.
        if (email.all { it.isDigit() || it in "+- " }
            && email.count { it.isDigit() } >= 7
        ) return Problem.Phone

        val ats = email.count { it == '@' }
        if (ats == 0) return Problem.NoAt
        if (ats > 1) return Problem.TwoAts

        if (email.any { it.isWhitespace() }) {
            return orNoGuess(Problem.Space(email.filterNot { it.isWhitespace() }))
        }

        val domain = email.substringAfter('@')
        if (',' in domain) {
            return orNoGuess(Problem.Comma("${email.substringBefore('@')}@${domain.replace(',', '.')}"))
        }

        if (domain.startsWith('.') || domain.endsWith('.') || ".." in domain) {
            val meant = email.substringBefore('@') + "@" +
                domain.split('.').filter { it.isNotEmpty() }.joinToString(".")
            return orNoGuess(Problem.Dots(meant))
        }

        if (email.any { !it.toString().matches(ALLOWED) }) return Problem.Letters
        if ('.' !in domain) return Problem.NoEnding

        // For example, "@mail.com" gets this far, but its empty local part fails the pattern and
        // returns Letters.
        return if (passes(email)) null else Problem.Letters
    }

    /** Blanks the suggested address when it still would not pass [passes]. */
    private fun orNoGuess(problem: Problem): Problem = when (problem) {
        is Problem.Space -> if (passes(problem.meant)) problem else Problem.Space("")
        is Problem.Comma -> if (passes(problem.meant)) problem else Problem.Comma("")
        is Problem.Dots -> if (passes(problem.meant)) problem else Problem.Dots("")
        else -> problem
    }

    /** A blank meant means no suggestion could be made. */
    sealed interface Problem {
        data object Phone : Problem
        data object NoAt : Problem
        data object TwoAts : Problem
        data class Space(val meant: String) : Problem
        data class Comma(val meant: String) : Problem
        data class Dots(val meant: String) : Problem
        data object NoEnding : Problem
        data object Letters : Problem
    }
}
