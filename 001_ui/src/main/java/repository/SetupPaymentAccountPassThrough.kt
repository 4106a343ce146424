package repository

/**
 * Thin pass-through step used by [NetworkRepositoryImpl.setupPaymentAccount].
 */
internal class SetupPaymentAccountPassThrough {
    /**
     * Returns the response unchanged; no mapping or validation happens here.
     */
    suspend operator fun invoke(response: SetupPaymentAccountResponse) = response
}
