package repository

/** Passes the status response through unchanged. */
class CheckOnlinePaymentStatusLambda {
    /**
     * Identity step: the same instance it receives is returned, unmodified.
     */
    suspend operator fun invoke(it: PaymentStatusResponse): PaymentStatusResponse = it
}
