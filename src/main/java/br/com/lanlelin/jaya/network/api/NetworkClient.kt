package br.com.lanlelin.jaya.network.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * JVM system property that replaces the API base URL, e.g.
 * -Dvagas.api.baseUrl=http://127.0.0.1:8080/ for local runs and tests against a stand-in server.
 * It is read when the client is built (KoinModules builds it once, when its file is first used),
 * so set it before that.
 */
const val BASE_URL_PROPERTY = "vagas.api.baseUrl"

/**
 * The Retrofit behind JobsApi: ApiClientBuilder's OkHttp client, Moshi for the bodies and RxJava 3
 * Singles for the calls.
 *
 * The model classes are Kotlin classes, which Moshi reads only through KotlinJsonAdapterFactory;
 * it is added here last, after the given moshi's own adapters (NullToEmptyStringAdapter), so they
 * still win for the types they handle.
 */
fun createNetworkClient(baseUrl: String, debug: Boolean, userAgent: String, moshi: Moshi): Retrofit {
    val url = (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: baseUrl)
        // Retrofit resolves the relative endpoint paths against a base URL ending in "/".
        .let { if (it.endsWith("/")) it else "$it/" }
    val bodiesMoshi = moshi.newBuilder()
        .addLast(KotlinJsonAdapterFactory())
        .build()
    return Retrofit.Builder()
        .baseUrl(url)
        .client(ApiClientBuilder(url, debug, userAgent).build())
        .addConverterFactory(MoshiConverterFactory.create(bodiesMoshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
