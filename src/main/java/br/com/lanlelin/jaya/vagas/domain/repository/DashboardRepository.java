package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.UpdatePhotoRaw;

import io.reactivex.rxjava3.core.Single;

import java.io.File;

import retrofit2.Response;

public interface DashboardRepository {
    /**
     * Uploads the file as the user's profile photo; mediaType is its MIME type, e.g. "image/jpeg".
     */
    Single<Response<UpdatePhotoRaw>> uploadUserPhoto(String userToken, File filePath, String mediaType);
}
