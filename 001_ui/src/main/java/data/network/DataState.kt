/*
 * Pairs a Status with optional data of type T and an optional message, and the companion factories
 * build the success, failure and loading forms.
 */
package data.network

data class DataState<T>(
    val status : Status,
    val data: T?,
    val message : String?
){
    companion object{
        fun <T> success(data: T? ,msg: String ?= null ): DataState<T> {
            return DataState(status = Status.SUCCESS , data = data , message = msg)
        }

        /**
         * Failure carries a required message but never data.
         */
        fun <T> failure(msg : String): DataState<T> {
            return DataState(status = Status.FAILURE , data = null , message = msg)
        }

        fun <T> loading() :  DataState<T> {
            return DataState(status = Status.LOADING , data = null , message = null)
        }
        /**
         * Unlike the no-argument form, this keeps data available while the status is LOADING.
         */
        fun <T> loading(data: T) :  DataState<T> {
            return DataState(status = Status.LOADING , data = data , message = null)
        }

    }
}
