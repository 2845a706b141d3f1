/*
 * Copies photoUrl from an optional UpdatePhotoRaw; when raw is null, photoUrl stays uninitialized
 * and reading it throws.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.UpdatePhotoRaw

class UpdatePhotoResponse(): ResponseMapper<UpdatePhotoRaw>() {

    lateinit var photoUrl: String

    constructor(raw: UpdatePhotoRaw?): this() {
        if (raw != null) {
            photoUrl = raw.photoUrl
        }
    }

    override fun createResponse(raw: UpdatePhotoRaw?): Any {
        return UpdatePhotoResponse(raw)
    }

}
