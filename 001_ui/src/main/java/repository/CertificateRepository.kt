package repository

import data.domain.model.CertDesignList
import data.network.DataState
import kotlinx.coroutines.flow.Flow

/**
 * Issue sends all items in one batch and returns a list of issued certificates. Given returns all
 * certificates handed out, mine only those of one student.
 */
interface CertificateRepository {
    /**
     * Выдать сертификаты одной пачкой по [items].
     */
    fun issue(
        kind: String,
        forLine: String,
        design: String,
        issuedOn: String,
        prefix: String,
        items: List<Pair<Int, String>>,
    ): Flow<DataState<List<IssuedCertificateDto>>>

    /** Выданные сертификаты. */
    fun given(): Flow<DataState<List<GivenCertificateDto>>>

    /** Сертификаты ученика [studentId]. */
    fun mine(studentId: Int): Flow<DataState<List<GivenCertificateDto>>>

    /**
     * Каталог дизайнов сертификатов.
     */
    fun designs(): Flow<DataState<CertDesignList>>
}
