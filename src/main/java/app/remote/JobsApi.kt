/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface whose relative paths
 * resolve against the Retrofit base URL. Every method returns an RxJava Single of a Retrofit
 * Response, so the request runs on subscription. A non-2xx status arrives as a Response to
 * inspect, while network or conversion failures end the Single with an error. Callers pass the
 * Authorization value on each call, and where that parameter is nullable a null value leaves the
 * header off.
 */
package app.remote

import api.match.JobListResponse
import br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector.DeviceFingerprint
import br.com.lanlelin.jaya.vagas.datasource.model.DeviceRequest
import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricCard
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricListPage
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusRaw
import br.com.lanlelin.jaya.vagas.datasource.model.IdiomsVerifyResponse
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplication
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationBody
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import br.com.lanlelin.jaya.vagas.datasource.model.JobsResults
import br.com.lanlelin.jaya.vagas.datasource.model.Locale
import br.com.lanlelin.jaya.vagas.datasource.model.MinVersion
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.datasource.model.RecentSearchRaw
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Roles
import br.com.lanlelin.jaya.vagas.datasource.model.SaveRecentSearchRequest
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.TermsAcceptance
import br.com.lanlelin.jaya.vagas.datasource.model.TipOfTheDay
import br.com.lanlelin.jaya.vagas.datasource.model.UpdatePhotoRaw
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import recommendations.RecommendationDetails
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface JobsApi {
    /**
     * The configured converter serializes the fingerprint into the request body, and with a Void
     * response only the status code matters.
     */
    @POST("v3/pt-BR/api_mobile_v3/dispositivos_info")
    fun sendDeviceData(
        @Header("Authorization") authorization: String,
        @Body deviceData: DeviceFingerprint
    ): Single<Response<Void>>

    /**
     * This is a form-encoded login where each map entry becomes one form field with its value
     * converted to a string, and the caller supplies the Basic Authorization value.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun basicLogin(
        @FieldMap loginRequest: HashMap<String, Any>,
        @Header("Authorization") basicAuthorization: String
    ): Single<Response<Session>>

    @POST("v2/pt-BR/api_mobile_v2/dispositivos_registrados")
    fun registerDevice(
        @Header("Authorization") authorization: String?,
        @Body deviceRequest: DeviceRequest
    ): Single<Response<Void>>

    /**
     * This hits the same token endpoint as basicLogin but sends only a grant_type field, so the
     * grant rests on that field and the header.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getOffToken(
        @Header("Authorization") basicAuthorization: String,
        @Field("grant_type") grantType: String
    ): Single<Response<Session>>

    /**
     * A null nome leaves the query parameter out of the URL.
     */
    @GET("v1/pt-BR/api_mobile/busca_por_estado_cidade")
    fun getLocales(
        @Header("Authorization") authorization: String,
        @Query("nome") locale: String?
    ): Single<Response<Locale>>

    /**
     * These fixed headers are added to every getUser request and declare an empty JSON body on a
     * GET.
     */
    @Headers(
        "Content-Length: 0",
        "Content-Type: application/json"
    )
    @GET("v2/pt-BR/api_mobile_v2/info")
    fun getUser(@Header("Authorization") authorization: String?): Single<Response<UserData>>

    @GET("v3/pt-BR/api_mobile_v3/dashboard/dica_do_dia")
    fun getTipOfTheDay(
        @Header("Authorization") authorization: String
    ): Single<Response<TipOfTheDay>>

    @POST("v3/pt-BR/api_mobile_v3/usuarios")
    fun registerUser(
        @Header("Authorization") authorization: String,
        @Body newUser: RegisterRequest
    ): Single<Response<Void>>

    @GET("v2/pt-BR/api_mobile_v2/pesquisas/historico")
    fun getRecentsSearchs(
        @Header("Authorization") authorization: String
    ): Single<Response<List<RecentSearchRaw>>>

    /**
     * The Int user id goes out as its decimal string in the X-USER-ID header, so 42 becomes "42".
     */
    @GET("v4/pt-BR/api_mobile_v4/dashboard/match_ia_h")
    fun getRecommendations(
        @Header("Authorization") authorization: String,
        @Header("X-USER-ID") userId: Int
    ): Single<Response<JobListResponse>>

    @GET("v4/pt-BR/api_mobile_v4/dashboard/detalhe_vaga/{vaga_id}")
    fun getRecommendationDetails(
        @Header("Authorization") authorization: String,
        @Path("vaga_id") jobId: Int
    ): Single<Response<RecommendationDetails>>

    /**
     * limite and ordem are appended as query parameters, and because the body type is declared
     * nullable, callers must handle a null body.
     */
    @GET("v2/pt-BR/api_mobile_v2/dashboard/historico_candidatura")
    fun getCardHistoric(
        @Header("Authorization") authorization: String,
        @Header("X-USER-ID") userId: Int, @Query("limite") limit: Int,
        @Query("ordem") order: String
    ): Single<Response<HistoricCard?>>

    /**
     * Pages are requested one at a time through pagina, and the user id travels in a header rather
     * than the path.
     */
    @GET("v2/pt-BR/api_mobile_v2/dashboard/lista_candidaturas")
    fun getHistoricListPage(
        @Header("Authorization") authorization: String,
        @Header("X-USER-ID") userId: Int, @Query("pagina") page: Int
    ): Single<Response<HistoricListPage>>

    @GET("v2/pt-BR/api_mobile_v2/paises")
    fun getCountries(@Header("Authorization") authorization: String?): Single<Response<List<OptionItem>>>

    /**
     * jobApplicationId fills {candidatura_id}, and a null authorization omits the header.
     */
    @GET("v3/pt-BR/api_mobile_v3/candidaturas/{candidatura_id}/status")
    fun getHistoricStatus(
        @Header("Authorization") authorization: String?,
        @Path("candidatura_id") jobApplicationId: Int
    ): Single<Response<HistoricStatusRaw?>>

    /**
     * The email goes out as the email query parameter and is omitted when null.
     */
    @GET("v3/pt-BR/api_mobile_v3/login/idiomas")
    fun getUserVerify(
        @Header("Authorization") authorization: String,
        @Query("email") user: String?
    ): Single<Response<IdiomsVerifyResponse>>

    @GET("v3/pt-BR/api_mobile_v3/pesquisas_salvas")
    fun getSavedSearch(
        @Header("Authorization") authorization: String
    ): Single<Response<List<SavedSearch>>>

    @GET("v2/pt-BR/api_mobile_v2/cargos")
    fun getRoles(
        @Header("Authorization") authorization: String
    ): Single<Response<Roles>>

    @GET("v2/pt-BR/api_mobile_v2/tipos_de_documento")
    fun getDocTypes(
        @Header("Authorization") authorization: String
    ): Single<Response<List<DocType>>>

    /**
     * Recent searches are written through a v3 path, while getRecentsSearchs reads them from the
     * v2 path of the same name.
     */
    @POST("v3/pt-BR/api_mobile_v3/pesquisas/historico")
    fun saveRecentsSearchs(
        @Header("Authorization") authorization: String,
        @Body saveRecentSearchRequest: SaveRecentSearchRequest
    ): Single<Response<Void>>

    @GET("v2/pt-BR/api_mobile_v2/versao_minima")
    fun getMinVersion(@Header("Authorization") authorization: String): Single<Response<MinVersion>>

    /**
     * This is a multipart upload, so the part must carry its own form name and content type
     * because the annotation gives none.
     */
    @Multipart
    @POST("v2/pt-BR/api_mobile_v2/editar_foto_perfil")
    fun uploadUserPhoto(
        @Header("Authorization") authorization: String,
        @Part imageData: MultipartBody.Part
    ): Single<Response<UpdatePhotoRaw>>

    @PATCH("v3/pt-BR/api_mobile_v3/usuarios/{user_id}")
    fun sendTermsAcceptance(
        @Header("Authorization") authorization: String,
        @Path("user_id") userId: Int,
        @Body termsAcceptance: TermsAcceptance
    ): Single<Response<Void>>

    /**
     * This uses the same path as getJobClosed but without the boolean query, and its body type is
     * nullable.
     */
    @GET("v2/pt-BR/api_mobile_v2/vagas/{vaga_id}")
    fun getJob(
        @Header("Authorization") authorization: String,
        @Path("vaga_id") jobId: Int
    ): Single<Response<JobDetails?>>

    /**
     * This adds the buscar_vagas_expiradas_ou_suspensas query, sent as "true" or "false", to the
     * same job path that getJob uses.
     */
    @GET("v2/pt-BR/api_mobile_v2/vagas/{vaga_id}")
    fun getJobClosed(
        @Header("Authorization") authorization: String,
        @Path("vaga_id") jobId: Int,
        @Query("buscar_vagas_expiradas_ou_suspensas") isJobClosed: Boolean
    ): Single<Response<JobDetails>>

    /**
     * Each list element becomes its own repeated query parameter, so areas = [3, 7] yields
     * areas[]=3&areas[]=7 and an empty list adds nothing. jobRequest then appends one parameter
     * per map entry.
     */
    @GET("v3/pt-BR/api_mobile_v3/vagas")
    fun getJobs(
        @Header("Authorization") authorization: String?,
        @Query("beneficios[]") benefits: List<String>,
        @Query("areas[]") areas: List<Long>,
        @Query("niveis[]") levels: List<Long>,
        @Query("modelo_local_trabalho[]") locals: List<String>,
        @Query("modelo_contratual[]") hiringTypes: List<String>,
        @QueryMap jobRequest: HashMap<String, Any>
    ): Single<Response<JobsResults>>

    @POST("v3/pt-BR/api_mobile_v3/candidaturas")
    fun jobApplication(
        @Header("Authorization") authorization: String,
        @Body jobApplicationBody: JobApplicationBody
    ): Single<Response<JobApplication?>>

    /**
     * The caller's RequestBody is sent as built without passing through the converter, and its own
     * media type sets Content-Type.
     */
    @POST("v3/pt-BR/api_mobile_v3/pesquisas_salvas")
    fun saveSearch(
        @Header("Authorization") authorization: String?,
        @Body saveSearchRequest: RequestBody
    ): Single<Response<SavedSearch>>

    /**
     * savedSearchId fills {id}, and the search is removed with a DELETE on the v2 path, while
     * saving and listing use v3 paths.
     */
    @DELETE("v2/pt-BR/api_mobile_v2/pesquisas_salvas/{id}")
    fun deleteSavedSearch(
        @Header("Authorization") authorization: String,
        @Path("id") savedSearchId: Int
    ): Single<Response<Void>>

    /**
     * Account deletion is requested with a DELETE keyed by user id, and the outcome is read from
     * the status code alone.
     */
    @DELETE("v3/pt-BR/api_mobile_v3/usuarios//{user_id}")
    fun deletionAccountRequest(
        @Header("Authorization") authorization: String,
        @Path("user_id") userId: Int
    ): Single<Response<Void>>

    /**
     * This checks for a pending deletion request, and with a Void body the result is carried only
     * by the HTTP status.
     */
    @GET("v3/pt-BR/api_mobile_v3//usuarios/{user_id}/checar_delecao")
    fun verifyAccountDeletionSolicitation(
        @Header("Authorization") authorization: String,
        @Path("user_id") userId: Int
    ): Single<Response<Void>>

}
