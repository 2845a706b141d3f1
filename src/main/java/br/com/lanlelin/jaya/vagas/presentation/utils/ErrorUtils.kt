package br.com.lanlelin.jaya.vagas.presentation.utils

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationError
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import crypto.Logger
import retrofit2.Response
import java.io.IOException

/**
 * Reads the validation errors the API sends in the body of a refused request.
 */
class ErrorUtils(moshi: Moshi) {

    // The API's Moshi, plus reflection for the Kotlin model classes read here.
    private val errorMoshi: Moshi = moshi.newBuilder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * The field errors of a refused sign-up; an empty RegisterError when the body can't be read.
     */
    fun parseRegisterError(response: Response<Void>): RegisterError =
        parse(response, errorMoshi.adapter(RegisterError::class.java)) ?: RegisterError()

    /**
     * The reasons a job application was refused; an empty JobApplicationError when the body can't
     * be read.
     */
    fun parsejobApplicationError(response: Response<*>): JobApplicationError =
        parse(response, errorMoshi.adapter(JobApplicationError::class.java)) ?: JobApplicationError()

    private fun <T> parse(response: Response<*>, adapter: JsonAdapter<T>): T? {
        val body = response.errorBody() ?: return null
        return try {
            body.source().use { adapter.fromJson(it) }
        } catch (e: IOException) {
            Logger.e("ErrorUtils unreadable error body: ${e.message}")
            null
        } catch (e: RuntimeException) {
            // Moshi reports a body of another shape as JsonDataException.
            Logger.e("ErrorUtils unexpected error body: ${e.message}")
            null
        }
    }
}
