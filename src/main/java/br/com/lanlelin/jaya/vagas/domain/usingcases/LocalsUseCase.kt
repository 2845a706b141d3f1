/*
 * Looks up locations for the text in localeStr through LocalRepository, authenticated by the
 * request's token. The result is wrapped with transformInResponse and a LocaleResponseMapper.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.LocaleResponseMapper
import request.LocalRequest
import br.com.lanlelin.jaya.vagas.domain.repository.LocalRepository
import io.reactivex.rxjava3.core.Single

class LocalsUseCase(
    private val localRepository: LocalRepository
) : BaseUseCase() {

    fun getLocals(getLocalRequest: LocalRequest): Single<Any> =
        localRepository
            .getLocals(
                getLocalRequest.token,
                getLocalRequest.localeStr
            ).transformInResponse(LocaleResponseMapper())

}
