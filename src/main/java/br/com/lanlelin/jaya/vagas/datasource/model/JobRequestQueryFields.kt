package br.com.lanlelin.jaya.vagas.datasource.model

/** The keys of the job search query map (JobRequest.jobRequest). */
enum class JobRequestQueryFields(val value: String) {
    PAGE("pagina"),
    ORDER("ordem"),
    INPUT("termo"),
    LOCAL("local"),
    IS_PET("pet"),
    IS_PCD("pcd")
}
