// Stand-in for the Job Board REST back end (app/remote/JobsApi.kt), a server that can't be had here:
// an OkHttp MockWebServer on 127.0.0.1 whose Dispatcher computes every answer from the request and the Store.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import java.net.InetAddress
import java.time.LocalDate
import java.util.UUID

class JobBoardStandIn {
    val store = Store()
    private val server = MockWebServer()
    private val gson = Gson()
    private var baseUrl = ""
    private val failures = mutableListOf<Triple<String, String, Int>>()

    /** Starts on a free port of 127.0.0.1; returns the base URL ("http://127.0.0.1:<port>/"). */
    fun start(): String {
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(store) {
                store.log += "${request.method} ${request.path}"
                failures.firstOrNull { it.first == request.method && request.path!!.contains(it.second) }
                    ?.let { failures.remove(it); if (it.third == 0) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) else status(it.third, "falha_simulada") }
                    ?: runCatching { Call(request).answer() }.getOrElse { status(400, "requisicao_invalida: ${it.message}") }
            }
        }
        server.dispatcher = dispatcher
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${server.port}/"
        return baseUrl
    }

    /**
     * For a test's failure path: the next [method] request whose path contains [pathPart] answers [status];
     * status 0 drops the connection instead.
     */
    fun failNext(method: String, pathPart: String, status: Int) {
        synchronized(store) { failures += Triple(method, pathPart, status) }
    }

    fun shutdown() {
        server.shutdown()
    }

    private fun json(code: Int, body: Any?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun ok() = MockResponse().setResponseCode(200)
    private fun status(code: Int, error: String) = json(code, mapOf("error" to error))

    private inner class Call(val r: RecordedRequest) {
        val url: HttpUrl = r.requestUrl!!
        val p = url.encodedPath.replace(Regex("/+"), "/").replace(Regex("^/v\\d/pt-BR/api_mobile(_v\\d)?/"), "").trim('/').split("/")
        val key = "${r.method} " + p.joinToString("/") { if (it.toIntOrNull() != null) "#" else it }
        val token = (r.getHeader("Authorization")?.substringAfter(" ") ?: url.queryParameter("token_mobile") ?: "").removePrefix("token=").trim()
        val user = store.userTokens[token]?.let(store::user)
        val u get() = user!!

        fun q(name: String) = url.queryParameter(name)
        fun list(name: String) = url.queryParameterValues(name).filterNotNull()
        fun body(): JsonObject = JsonParser.parseString(r.body.readUtf8()).asJsonObject
        fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString
        fun page() = (q("pagina")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        fun sameUser(id: Int) = id == u.id

        fun answer(): MockResponse {
            if (key == "POST oauth/token") return oauth()
            if (key.startsWith("GET fotos/")) return store.photos[p[1]]?.let { (type, bytes) ->
                MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            } ?: status(404, "nao_encontrado")
            val authorized = if (key in OFF_SESSION) token in store.offTokens || user != null else user != null
            if (!authorized) return status(401, "invalid_token")
            if (key in BY_USER_ID && r.getHeader("X-USER-ID")?.toIntOrNull() != u.id) return status(403, "usuario_diferente")
            return when (key) {
                "GET versao_minima" -> json(200, mapOf("versao_minima" to store.minVersion))
                "GET cargos" -> json(200, mapOf("cargos" to store.seed.cargos))
                "GET paises" -> json(200, store.seed.paises.map(::option))
                "GET tipos_de_documento" -> json(200, store.seed.tipos_de_documento)
                "GET busca_por_estado_cidade" -> locales()
                "GET login/idiomas" -> {
                    val one = store.usersNamed(q("email") ?: "").singleOrNull()
                    val langs = store.seed.idiomas.filter { one != null && it.id.toInt() in one.idiomas }
                    json(200, mapOf("idioma_obrigatorio" to langs.isNotEmpty(), "idiomas" to langs.map(::option)))
                }
                "POST usuarios" -> register()
                "GET info" -> json(200, userData(u))
                "POST dispositivos_info" -> ok().also { store.deviceData += r.body.readUtf8() }
                "POST dispositivos_registrados" -> body().str("token").let {
                    if (it.isNullOrBlank()) status(422, "token_vazio") else ok().also { _ -> store.deviceTokens[u.id] = it }
                }
                "POST editar_foto_perfil" -> photo()
                "PATCH usuarios/#" -> if (!sameUser(p[1].toInt())) status(403, "usuario_diferente") else body().let {
                    u.data_aceite_termos = if (it.get("aceite_termos")?.asBoolean == true) it.str("data_aceite") ?: "${store.today}" else null
                    ok()
                }
                "DELETE usuarios/#" -> when {
                    !sameUser(p[1].toInt()) -> status(403, "usuario_diferente")
                    u.id in store.deletionRequests -> status(422, "solicitacao_em_andamento")
                    else -> ok().also { store.deletionRequests[u.id] = store.today }
                }
                "GET usuarios/#/checar_delecao" -> when {
                    !sameUser(p[1].toInt()) -> status(403, "usuario_diferente")
                    u.id in store.deletionRequests -> ok()
                    else -> status(404, "nenhuma_solicitacao")
                }
                "GET dashboard/dica_do_dia" -> json(200, store.tipOfTheDay())
                "GET vagas" -> jobs()
                "GET vagas/#" -> store.job(p[1].toInt())
                    ?.takeIf { it.open || q("buscar_vagas_expiradas_ou_suspensas") == "true" }
                    ?.let { json(200, store.details(it, user?.id)) } ?: status(404, "vaga_nao_encontrada")
                "GET dashboard/detalhe_vaga/#" -> store.job(p[2].toInt())
                    ?.let { json(200, store.details(it, u.id, withSimilar = false)) } ?: status(404, "vaga_nao_encontrada")
                "GET dashboard/match_ia_h" -> store.recommendations(u).takeIf { it.isNotEmpty() }
                    ?.let { json(200, mapOf("vagas" to it.map(store::recommendation), "fonte" to 2)) } ?: status(404, "nenhuma_recomendacao")
                "POST candidaturas" -> apply()
                "GET dashboard/historico_candidatura" -> {
                    val apps = store.applicationsOf(u.id).let { if (q("ordem") == "asc") it.reversed() else it }
                    json(200, mapOf("quantidade_candidaturas" to apps.size,
                        "candidaturas" to apps.take(q("limite")?.toIntOrNull() ?: apps.size).map(store::historicItem)))
                }
                "GET dashboard/lista_candidaturas" -> {
                    val apps = store.applicationsOf(u.id)
                    val months = apps.drop((page() - 1) * PAGE).take(PAGE).groupBy { store.day(it.dia).withDayOfMonth(1) }
                        .map { (d, list) -> mapOf("mes" to store.monthName(d), "ano" to "${d.year}", "candidaturas" to list.map(store::historicItem)) }
                    json(200, mapOf("pagina" to page(), "total" to apps.size, "meses" to months))
                }
                "GET candidaturas/#/status" -> store.applications.firstOrNull { it.id == p[1].toInt() && it.usuario_id == u.id }?.let { c ->
                    val v = store.job(c.vaga_id)!!
                    json(200, mapOf("vaga" to store.card(v, u.id),
                        "eventos" to store.events(c).map { (event, day) -> mapOf("evento" to event, "data" to day?.let(store::br)) },
                        "vagas_similares" to store.similar(v).map { store.card(it, u.id) }))
                } ?: status(404, "candidatura_nao_encontrada")
                "GET pesquisas_salvas" -> json(200, store.savedSearches.filter { it.usuario_id == u.id }.map(::saved))
                "POST pesquisas_salvas" -> gson.fromJson(r.body.readUtf8(), Search::class.java).let { s ->
                    s.id = (store.savedSearches.maxOfOrNull { it.id } ?: 500) + 1
                    s.usuario_id = u.id
                    s.dia = 0
                    store.savedSearches += s
                    json(200, saved(s))
                }
                "DELETE pesquisas_salvas/#" ->
                    if (store.savedSearches.removeIf { it.id == p[1].toInt() && it.usuario_id == u.id }) ok()
                    else status(404, "pesquisa_nao_encontrada")
                "GET pesquisas/historico" -> json(200, store.recentSearches.filter { it.usuario_id == u.id }
                    .map { mapOf("cargo" to it.cargo, "local" to it.local) })
                "POST pesquisas/historico" -> {
                    gson.fromJson(r.body.readUtf8(), RecentBody::class.java).pesquisas.forEach { s ->
                        store.recentSearches.removeIf { it.usuario_id == u.id && it.cargo.equals(s.cargo, true) && it.local.equals(s.local, true) }
                        store.recentSearches.add(0, s.also { it.usuario_id = u.id })
                    }
                    store.recentSearches.filter { it.usuario_id == u.id }.drop(RECENTS).forEach { store.recentSearches.remove(it) }
                    ok()
                }
                else -> status(404, "nao_encontrado")
            }
        }

        fun oauth(): MockResponse {
            if (r.getHeader("Authorization")?.startsWith("Basic ") != true) return status(401, "invalid_client")
            val form = ("http://form/?" + r.body.readUtf8()).toHttpUrl()
            fun session(token: String) = mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 7200, "refresh_token" to "rft-" + UUID.randomUUID())
            return when (form.queryParameter("grant_type")) {
                "client_credentials" -> json(200, session("off-" + UUID.randomUUID()).also { store.offTokens += it["access_token"] as String })
                "password" -> {
                    val name = form.queryParameter("username")?.trim() ?: ""
                    val found = store.usersNamed(name)
                    val one = found.firstOrNull { it.login.equals(name, true) } ?: found.singleOrNull()
                    val idiom = form.queryParameter("idioma_id")?.toIntOrNull()
                    val error = when {
                        found.isEmpty() -> "credenciais_invalidas"
                        one == null -> "email_duplicado"
                        one.senha != form.queryParameter("password") -> "credenciais_invalidas"
                        one.erro_login != null -> one.erro_login
                        one.idiomas.isNotEmpty() && idiom !in one.idiomas -> "idioma_obrigatorio"
                        else -> null
                    }
                    if (error != null) json(403, mapOf("error" to "invalid_grant", "error_description" to error))
                    else json(200, session("usr-" + UUID.randomUUID()).also { store.userTokens[it["access_token"] as String] = one!!.id })
                }
                else -> status(400, "unsupported_grant_type")
            }
        }

        fun locales(): MockResponse {
            val typed = Store.words(q("nome"))
            fun hit(vararg names: String) = typed.isNotEmpty() && typed.all { w -> names.flatMap(Store::words).any { it.startsWith(w) } }
            return json(200, mapOf(
                "estados" to store.seed.estados.filter { hit(it[0], it[1]) }.map { mapOf("nome" to it[0], "uf" to it[1]) },
                "cidades" to store.seed.cidades.filter { hit(it[0], it[1]) }.map { mapOf("nome" to it[0], "descricao" to "${it[0]} - ${it[1]}") }
            ))
        }

        fun register(): MockResponse {
            val b = body()
            val login = b.str("identidade")?.trim() ?: ""
            val cpf = b.str("cpf")?.filter { it.isDigit() }
            val doc = b.str("documento")?.trim()
            val birth = b.str("data_nascimento")?.let { d ->
                runCatching { if ('/' in d) d.split("/").let { LocalDate.of(it[2].toInt(), it[1].toInt(), it[0].toInt()) } else LocalDate.parse(d.take(10)) }.getOrNull()
            }
            // An account's CPF is refused as the CPF; any other taken document as the document.
            val accountCpf = cpf?.takeIf { c -> store.users.any { it.cpf == c } }
            val taken = listOfNotNull(cpf?.takeIf { it != accountCpf }, doc).firstOrNull { d -> store.users.any { it.cpf == d || it.documento == d } || d in store.seed.curriculos }
            val errors = mapOf(
                "cpf" to when {
                    cpf != null && !Store.validCpf(cpf) -> "CPF inválido"
                    accountCpf != null -> "CPF já cadastrado"
                    else -> null
                },
                "identidade" to when {
                    !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(login) -> "E-mail inválido"
                    store.usersNamed(login).isNotEmpty() -> "E-mail já cadastrado"
                    else -> null
                },
                "data_nascimento" to if (b.has("data_nascimento") && (birth == null || birth.isAfter(store.today.minusYears(14)))) "Data de nascimento inválida" else null,
                "documento" to taken?.let { "Documento já cadastrado" }
            ).filterValues { it != null }
            if (errors.isNotEmpty()) return json(422, mapOf("errors" to errors + ("curriculo" to (taken in store.seed.curriculos))))
            store.users += User(
                id = store.users.maxOf { it.id } + 1, email = login, login = login, senha = b.str("senha") ?: "",
                nome = b.str("nome") ?: login.substringBefore("@"), cpf = cpf, documento = doc
            ).also { store.userTokens[it.token] = it.id }
            return MockResponse().setResponseCode(201)
        }

        fun photo(): MockResponse {
            val boundary = r.getHeader("Content-Type")?.toMediaType()?.parameter("boundary") ?: return status(400, "multipart_esperado")
            MultipartReader(r.body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    if (!disposition.contains("name=\"foto\"")) continue
                    val ext = Regex("filename=\"[^\"]*?(\\.\\w+)?\"").find(disposition)?.groupValues?.get(1) ?: ""
                    val bytes = part.body.readByteArray()
                    if (bytes.isEmpty()) break
                    if (bytes.size > PHOTO_LIMIT) return status(413, "arquivo_muito_grande")
                    val name = "${u.id}-${store.photos.size + 1}$ext"
                    store.photos[name] = (part.headers["Content-Type"] ?: "application/octet-stream") to bytes
                    u.foto = baseUrl + "fotos/" + name
                    return json(200, mapOf("foto" to u.foto))
                }
            }
            return status(422, "foto_ausente")
        }

        fun jobs(): MockResponse {
            val search = Search(
                termo = q("termo"), local = q("local"), beneficios = list("beneficios[]"),
                areas = list("areas[]").mapNotNull { it.toLongOrNull() }, niveis = list("niveis[]").mapNotNull { it.toLongOrNull() },
                modelo_local_trabalho = list("modelo_local_trabalho[]"), modelo_contratual = list("modelo_contratual[]"),
                pcd = q("pcd")?.toBoolean(), pet = q("pet")?.toBoolean()
            )
            val found = store.search(search, q("ordem"))
            return json(200, mapOf(
                "anuncios" to found.drop((page() - 1) * PAGE).take(PAGE).map { store.card(it, user?.id, 1) },
                "pagina_atual" to page(), "total_paginas" to (found.size + PAGE - 1) / PAGE, "quantidade" to found.size,
                "facetas" to store.facets(search)
            ))
        }

        fun apply(): MockResponse {
            val b = body()
            if (b.get("usuario_id")?.asInt != u.id) return status(403, "usuario_diferente")
            val v = b.get("vaga_id")?.asInt?.let(store::job) ?: return status(404, "vaga_nao_encontrada")
            val errors = listOfNotNull(
                ("vaga_encerrada" to "Esta vaga não está mais recebendo candidaturas.").takeIf { !v.open },
                ("candidatura_existente" to "Você já se candidatou a esta vaga.").takeIf { store.applied(u.id, v.id) },
                ("curriculo_incompleto" to "Complete o seu currículo para se candidatar.").takeIf { !u.curriculo_completo },
                ("candidatura_indisponivel" to "Esta vaga recebe candidaturas apenas pelo site.").takeIf { !v.mobile }
            ) + v.requisitos.filter { it !in u.perfil }.map { "requisito_incompativel" to it }
            if (errors.isNotEmpty()) return json(422, mapOf("errors" to errors.map { mapOf("code" to it.first, "message" to it.second) }))
            val c = Candidatura(store.applications.maxOf { it.id } + 1, u.id, v.id, 0, null, b.get("fonte")?.takeUnless { it.isJsonNull }?.asInt)
            store.applications += c
            return json(200, mapOf("id" to c.id, "vaga_id" to v.id, "data_candidatura" to store.br(0)))
        }

        fun saved(s: Search) = mapOf(
            "id" to s.id, "termo" to (s.termo ?: ""), "local" to (s.local ?: ""), "beneficios" to s.beneficios, "areas" to s.areas,
            "niveis" to s.niveis, "modelo_local_trabalho" to s.modelo_local_trabalho, "modelo_contratual" to s.modelo_contratual,
            "pcd" to s.pcd, "pet" to s.pet, "novas_vagas" to store.search(s, null).count { it.publicada > s.dia }
        )
    }

    private fun option(o: Opt) = mapOf("id" to o.id.toInt(), "nome" to o.nome)

    private fun userData(u: User) = mapOf(
        "id" to u.id, "identidade" to u.login, "nome" to u.nome, "foto" to u.foto, "token" to u.token,
        "curriculo_completo" to u.curriculo_completo, "data_aceite_termos" to u.data_aceite_termos, "email" to u.email
    )

    private class RecentBody(val pesquisas: List<Recent> = emptyList())

    private companion object {
        const val PAGE = 10
        const val RECENTS = 10
        const val PHOTO_LIMIT = 1 shl 20
        val OFF_SESSION = setOf(
            "GET versao_minima", "GET cargos", "GET paises", "GET tipos_de_documento", "GET busca_por_estado_cidade",
            "GET login/idiomas", "POST usuarios", "POST dispositivos_info", "GET vagas", "GET vagas/#"
        )
        val BY_USER_ID = setOf("GET dashboard/match_ia_h", "GET dashboard/historico_candidatura", "GET dashboard/lista_candidaturas")
    }
}
