/*
 * Turns Retrofit responses wrapped in RxJava Singles into either a mapped success model or an
 * error object, so use cases hand presenters one Single<Any>. Each transform flatMaps the response
 * and picks a result by HTTP status code: 2xx goes through the given ResponseMapper, other codes
 * become ErrorResponse, and transformJobApplicationInResponse also reads 422 bodies through
 * ErrorUtils. IOException becomes a Single error, and the extension forms let callers chain onto
 * the repository Single.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.ErrorResponse
import api.ResponseMapper
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorUtils
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

open class BaseUseCase : KoinComponent {
    /**
     * Resolved lazily from Koin on first use, which only happens in the 422 branch.
     */
    private val errorUtils: ErrorUtils by inject()

    /**
     * Callers get Single<Any>, so they must type-check between the mapped model and ErrorResponse.
     * A null mapped value fails the `!!`; RxJava turns that throw into an error on the returned
     * Single.
     */
    fun <T> transformInResponse(responseApi: Single<Response<T>>, responseModel: ResponseMapper<in T>): Single<Any> = responseApi.flatMap {
        try {
            when (it.code()) {
                in 200..299 -> Single.just(responseModel.createResponse(it.body())!!)
                else -> Single.just(ErrorResponse(it.code(), it.message()))
            }
        } catch (e: IOException) {
            // Only IOException is caught here; other exceptions propagate as Rx errors.
            Single.error(e)
        }
    }

    fun <T> transformJobApplicationInResponse(responseApi: Single<Response<T>>, responseModel: ResponseMapper<in T>): Single<Any> = responseApi.flatMap {
        try {
            // Example: 404 falls in 300..421 and gives ErrorResponse(404, message), while 422
            // yields JobApplicationErrorResponse with the parsed body; codes below 200 or above
            // 422 reach the else branch.
            when(it.code()) {
                in 200..299 -> Single.just(responseModel.createResponse(it.body())!!)
                in 300..421 -> Single.just(ErrorResponse(it.code(), it.message()))
                // 422: the body carries the job application validation error
                422 -> Single.just(
                    JobApplicationErrorResponse(
                        it.code(),
                        errorUtils.parsejobApplicationError(it)
                    )
                )
                else -> Single.just(ErrorResponse(it.code(), it.message()))
            }
        } catch (e: IOException) {
            Single.error(e)
        }
    }

    /**
     * transformInResponse in the call form the use cases chain on the repository Single.
     */
    @JvmName("transformInResponseOf")
    fun <T> Single<Response<T>>.transformInResponse(responseModel: ResponseMapper<in T>): Single<Any> =
        transformInResponse(this, responseModel)

    /**
     * transformJobApplicationInResponse in the chained call form.
     */
    @JvmName("transformJobApplicationInResponseOf")
    fun <T> Single<Response<T>>.transformJobApplicationInResponse(responseModel: ResponseMapper<in T>): Single<Any> =
        transformJobApplicationInResponse(this, responseModel)
}
