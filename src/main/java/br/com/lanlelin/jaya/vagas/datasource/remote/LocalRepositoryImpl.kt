/*
 * Serves LocalRepository by forwarding each locale search to JobsApi.getLocales unchanged.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.Locale
import br.com.lanlelin.jaya.vagas.domain.repository.LocalRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class LocalRepositoryImpl(private val networkApi: JobsApi) : LocalRepository {

    /**
     * localeStr may be null and is passed on as given; the Response is returned unmapped.
     */
    override fun getLocals(token: String, localeStr: String?): Single<Response<Locale>> {
        return networkApi.getLocales(token, localeStr)
    }
}
