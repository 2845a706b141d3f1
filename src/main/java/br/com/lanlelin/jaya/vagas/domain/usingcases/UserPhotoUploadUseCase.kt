/*
 * Uploads the user photo through DashboardRepository and maps the reply into UpdatePhotoResponse
 * via BaseUseCase.transformInResponse.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.UpdatePhotoResponse
import br.com.lanlelin.jaya.vagas.domain.repository.DashboardRepository
import io.reactivex.rxjava3.core.Single
import request.GetUserPhotoRequest

/**
 * Use case to send the user photo to backend
 */
class UserPhotoUploadUseCase(private val dashboardRepository: DashboardRepository) : BaseUseCase() {
    fun sendPhoto(getUserPhotoRequest: GetUserPhotoRequest) : Single<Any> {
        // Token, file path and media type are read from the request and passed positionally.
        return transformInResponse(dashboardRepository.uploadUserPhoto(getUserPhotoRequest.token, getUserPhotoRequest.filePath, getUserPhotoRequest.mediaType), UpdatePhotoResponse())
    }
}
