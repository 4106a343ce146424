package repository

/**
 * Курсор дозагрузки истории посещаемости по месяцам.
 */
internal object AttendanceBackfill {
    /** Курсор «все месяцы загружены». */
    const val ALL_MONTHS = "9999-12"

    /**
     * Курсор после первой загрузки: без успешно загруженных месяцев — ALL_MONTHS,
     * иначе последний успешно загруженный месяц из pulled.
     */
    fun cursorAfterFirstPull(pulled: List<String>, okCount: Int): String =
        if (okCount <= 0) ALL_MONTHS else pulled[minOf(okCount, pulled.size) - 1]

    /**
     * Загружено ли всё: все запрошенные месяцы загружены успешно и их не меньше, чем totalMonths.
     */
    fun completeAfterFirstPull(totalMonths: Int, pulled: Int, okCount: Int): Boolean =
        okCount == pulled && totalMonths <= pulled
}
