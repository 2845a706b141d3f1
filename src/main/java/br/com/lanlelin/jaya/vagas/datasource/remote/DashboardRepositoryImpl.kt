package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.UpdatePhotoRaw
import br.com.lanlelin.jaya.vagas.domain.repository.DashboardRepository

import io.reactivex.rxjava3.core.Single

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

class DashboardRepositoryImpl(private val networkApi: JobsApi) : DashboardRepository {

    override fun uploadUserPhoto(token: String, filePath: File, mediaType: String): Single<Response<UpdatePhotoRaw>> {
        // The file goes as the multipart part "foto", named after the file and typed with the
        // given media type (none when it can't be parsed).
        val photoPart = MultipartBody.Part.createFormData(
            PHOTO_PART_NAME,
            filePath.name,
            filePath.asRequestBody(mediaType.toMediaTypeOrNull())
        )
        return networkApi.uploadUserPhoto(token, photoPart)
    }

    private companion object {
        const val PHOTO_PART_NAME = "foto"
    }
}
