/*
 * Builds the API's OkHttpClient. In debug mode it logs full request and response bodies. Every
 * request gets the configured User-Agent and a JSON Accept header. Connections to one host are
 * pinned to a SHA-256 key hash decrypted at build time. All of this lives in a single
 * OkHttpClient.Builder field, so calling build() again appends another copy of each interceptor to
 * the same builder.
 */
package br.com.lanlelin.jaya.network.api

import crypto.AesGcmCipher
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException

class ApiClientBuilder(
    var baseUrl: String,
    var debug: Boolean,
    var userAgent: String
) {

    private val httpLoggingInterceptor = HttpLoggingInterceptor(
        HttpLoggingInterceptor.Logger.DEFAULT
    )
    private var clientBuilder = OkHttpClient.Builder()

    fun build(): OkHttpClient {

        if(debug){
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.addInterceptor(httpLoggingInterceptor)
        }

        clientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original: Request = chain.request()
                // Request customization: add request headers
                val requestBuilder: Request.Builder = original.newBuilder()
                    .header("User-Agent", userAgent)
                    .addHeader("Accept", "application/json")
                val request: Request = requestBuilder.build()
                return chain.proceed(request)
            }
        })

        // Connections to the pinned host fail unless the server's certificate chain holds a key
        // matching this hash.
        val certificatePinner = CertificatePinner.Builder()
            .add("careers.example",
                "sha256/" + AesGcmCipher.decrypt("GCM::njyTnIJerWGovB+yv74QcW2gxMKiHaWwvghiLYRmY5FeanT031gvT4OCE+ysi239VfIERYtUE8zfp7oAshBX"))
            .build()

        return clientBuilder
            .certificatePinner(certificatePinner)
            .build()
    }
}
