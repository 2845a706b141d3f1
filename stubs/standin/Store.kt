// Stand-in for the Job Board REST back end (app/remote/JobsApi.kt), a server that can't be had here:
// the in-memory data of JobBoardStandIn, seeded from standin/seed.json, and what the answers are computed from.
package standin

import com.google.gson.Gson
import java.text.Normalizer
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID

class Opt(val id: String = "", val nome: String = "")

class DocType(val id: Int = 0, val nome: String = "", val pais_id: Int = 0)

class User(
    val id: Int = 0, val email: String = "", val login: String = "", val senha: String = "", val nome: String = "",
    val cpf: String? = null, val documento: String? = null, var foto: String? = null, val curriculo_completo: Boolean = false,
    var data_aceite_termos: String? = null, val idiomas: List<Int> = emptyList(), val erro_login: String? = null,
    val perfil: List<String> = emptyList(), val interesses: List<Long> = emptyList()
) {
    /** The user's API token (UserData.token), made when the store starts. */
    var token = "utk-" + UUID.randomUUID()
}

class Vaga(
    val id: Int = 0, val cargo: String = "", val empresa: String = "", val area: Long = 0, val nivel: Long = 0,
    val cidade: String = "", val uf: String = "", val local_trabalho: String = "presencial", val contrato: String = "clt",
    val beneficios: List<String> = emptyList(), val pcd: Boolean = false, val pet: Boolean = false, val publicada: Long = 0,
    val expira: Long = 30, val situacao: String = "aberta", val vagas: Int = 1, val salario: List<Double> = emptyList(),
    val requisitos: List<String> = emptyList(), val mobile: Boolean = true, val confidencial: Boolean = false,
    val inteligente: Boolean = false
) {
    val open get() = situacao == "aberta"
}

class Candidatura(
    val id: Int = 0, val usuario_id: Int = 0, val vaga_id: Int = 0, val dia: Long = 0, val visualizada: Long? = null,
    val fonte: Int? = null
)

/** A job search (the vagas query) and, with an id, a saved search. */
data class Search(
    var id: Int = 0, var usuario_id: Int = 0, var dia: Long = 0, val termo: String? = "", val local: String? = "",
    val beneficios: List<String> = emptyList(), val areas: List<Long> = emptyList(), val niveis: List<Long> = emptyList(),
    val modelo_local_trabalho: List<String> = emptyList(), val modelo_contratual: List<String> = emptyList(),
    val pcd: Boolean? = null, val pet: Boolean? = null
)

class Recent(var usuario_id: Int = 0, val cargo: String? = null, val local: String? = null, val data: String? = null)

class Dica(val titulo: String = "", val link: String = "", val tempo_leitura: String = "", val foto: String = "", val descricao: List<String> = emptyList())

class Seed(
    val versao_minima: String = "", val usuarios: List<User> = emptyList(), val curriculos: List<String> = emptyList(),
    val idiomas: List<Opt> = emptyList(), val paises: List<Opt> = emptyList(), val tipos_de_documento: List<DocType> = emptyList(),
    val estados: List<List<String>> = emptyList(), val cidades: List<List<String>> = emptyList(), val cargos: List<String> = emptyList(),
    val areas: List<Opt> = emptyList(), val niveis: List<Opt> = emptyList(), val beneficios: List<Opt> = emptyList(),
    val modelos_local: List<Opt> = emptyList(), val modelos_contratuais: List<Opt> = emptyList(),
    val empresas: Map<String, String> = emptyMap(), val vagas: List<Vaga> = emptyList(),
    val candidaturas: List<Candidatura> = emptyList(), val pesquisas_salvas: List<Search> = emptyList(),
    val pesquisas_recentes: List<Recent> = emptyList(), val dicas: List<Dica> = emptyList()
)

class Store(val seed: Seed = Gson().fromJson(Store::class.java.getResource("/standin/seed.json")!!.readText(), Seed::class.java)) {
    val today: LocalDate = LocalDate.now()
    var minVersion = seed.versao_minima
    val users = seed.usuarios.toMutableList()
    val jobs = seed.vagas
    val applications = seed.candidaturas.toMutableList()
    val savedSearches = seed.pesquisas_salvas.toMutableList()
    val recentSearches = seed.pesquisas_recentes.toMutableList()
    /** Off-session tokens handed out by oauth/token (client_credentials). */
    val offTokens = mutableSetOf<String>()
    /** Session access tokens and UserData tokens, to the user they stand for. */
    val userTokens = seed.usuarios.associate { it.token to it.id }.toMutableMap()
    /** dispositivos_registrados: the FCM token last sent, by user id. */
    val deviceTokens = mutableMapOf<Int, String>()
    /** dispositivos_info: each fingerprint sent (JSON text). */
    val deviceData = mutableListOf<String>()
    /** DELETE usuarios/{id}: the day each deletion was asked for, by user id. */
    val deletionRequests = mutableMapOf<Int, LocalDate>()
    /** editar_foto_perfil: the uploaded images by file name (content type to bytes). */
    val photos = mutableMapOf<String, Pair<String, ByteArray>>()
    /** Every request, as "METHOD /path?query". */
    val log = mutableListOf<String>()

    fun user(id: Int) = users.firstOrNull { it.id == id }
    fun job(id: Int) = jobs.firstOrNull { it.id == id }
    fun usersNamed(name: String) = users.filter { it.login.equals(name.trim(), true) || it.email.equals(name.trim(), true) }
    fun applied(userId: Int?, jobId: Int) = applications.any { it.usuario_id == userId && it.vaga_id == jobId }
    fun tipOfTheDay() = seed.dicas[today.dayOfYear % seed.dicas.size]

    fun day(rel: Long): LocalDate = today.plusDays(rel)
    fun br(rel: Long): String = day(rel).format(BR)
    private fun name(list: List<Opt>, id: Any) = list.firstOrNull { it.id == id.toString() }?.nome ?: ""
    private fun stateName(uf: String) = seed.estados.firstOrNull { it[1] == uf }?.get(0) ?: ""
    fun place(v: Vaga) = "${v.cidade} - ${v.uf}"

    fun matches(v: Vaga, q: Search): Boolean {
        val text = words("${v.cargo} ${v.empresa} ${name(seed.areas, v.area)} ${name(seed.niveis, v.nivel)}")
        val where = words("${v.cidade} ${v.uf} ${stateName(v.uf)}")
        return v.open && words(q.termo).all { w -> text.any { it.startsWith(w) } } &&
            (q.local.isNullOrBlank() || q.local.split(",").any { part -> words(part).let { it.isNotEmpty() && where.containsAll(it) } }) &&
            v.beneficios.containsAll(q.beneficios) &&
            (q.areas.isEmpty() || v.area in q.areas) && (q.niveis.isEmpty() || v.nivel in q.niveis) &&
            (q.modelo_local_trabalho.isEmpty() || v.local_trabalho in q.modelo_local_trabalho) &&
            (q.modelo_contratual.isEmpty() || v.contrato in q.modelo_contratual) &&
            (q.pcd != true || v.pcd) && (q.pet != true || v.pet)
    }

    /** Matching jobs, by relevance (hits of the words in the role first) or newest first. */
    fun search(q: Search, order: String?): List<Vaga> {
        val terms = words(q.termo)
        val newest = compareByDescending<Vaga> { it.publicada }.thenBy { it.id }
        return jobs.filter { matches(it, q) }.sortedWith(
            if (order == "data_publicacao") newest
            else compareByDescending<Vaga> { v -> words(v.cargo).count { w -> terms.any { w.startsWith(it) } } }.then(newest)
        )
    }

    /** Counts per value, each facet over the jobs matching every filter but its own. */
    fun facets(q: Search): Map<String, Any> {
        fun facet(opts: List<Opt>, base: Search, of: (Vaga) -> List<Any>): List<Map<String, Any>> {
            val found = jobs.filter { matches(it, base) }.flatMap(of).map { it.toString() }.groupingBy { it }.eachCount()
            return opts.filter { it.id in found }.map { mapOf("id" to it.id, "nome" to it.nome, "quantidade" to found[it.id]!!) }
        }
        return mapOf(
            "beneficios" to facet(seed.beneficios, q.copy(beneficios = emptyList())) { it.beneficios },
            "areas" to facet(seed.areas, q.copy(areas = emptyList())) { listOf(it.area) },
            "niveis" to facet(seed.niveis, q.copy(niveis = emptyList())) { listOf(it.nivel) },
            "modelo_local_trabalho" to facet(seed.modelos_local, q.copy(modelo_local_trabalho = emptyList())) { listOf(it.local_trabalho) },
            "modelo_contratual" to facet(seed.modelos_contratuais, q.copy(modelo_contratual = emptyList())) { listOf(it.contrato) }
        )
    }

    fun salary(v: Vaga): String = when {
        v.salario.isEmpty() -> "A combinar"
        v.salario[0] == v.salario.last() -> money(v.salario[0])
        else -> money(v.salario[0]) + " a " + money(v.salario.last())
    }

    private fun company(v: Vaga) = if (v.confidencial) "Empresa confidencial" else v.empresa

    /** DM.Job */
    fun card(v: Vaga, userId: Int?, fonte: Int? = null) = linkedMapOf(
        "id" to "${v.id}", "cargo" to v.cargo, "empresa" to company(v), "nivel_hierarquico" to name(seed.niveis, v.nivel),
        "local" to place(v), "modelo_trabalho" to (if (v.local_trabalho == "presencial") "" else name(seed.modelos_local, v.local_trabalho)),
        "data_publicacao" to br(v.publicada), "pcd" to v.pcd, "tipo_contratacao" to name(seed.modelos_contratuais, v.contrato),
        "candidatado" to applied(userId, v.id), "quantidade_vagas" to v.vagas, "salario" to salary(v), "fonte" to fonte,
        "vaga_inteligente" to v.inteligente
    )

    /** DM.JobDetails (with similar) / RecommendationDetails (without). */
    fun details(v: Vaga, userId: Int?, withSimilar: Boolean = true): Map<String, Any?> = card(v, userId) + mapOf(
        "codigo" to "V${v.id}", "descricao_empresa" to (if (v.confidencial) "" else seed.empresas[v.empresa] ?: ""),
        "descricao_vaga" to description(v), "cidade" to v.cidade, "data_expiracao" to day(v.expira).toString(),
        "tempo_restante" to "${maxOf(0, ChronoUnit.DAYS.between(today, day(v.expira)))}", "candidatura_mobile" to v.mobile,
        "confidencial" to v.confidencial
    ) + (if (withSimilar) mapOf("vagas_similares" to similar(v).map { card(it, userId) }) else emptyMap())

    private fun description(v: Vaga) = buildString {
        append("${v.cargo} (${name(seed.niveis, v.nivel)}) na área de ${name(seed.areas, v.area)}, em ${place(v)}, ")
        append("${name(seed.modelos_local, v.local_trabalho)}, contrato ${name(seed.modelos_contratuais, v.contrato)}. Salário: ${salary(v)}.")
        if (v.beneficios.isNotEmpty()) append(" Benefícios: ${v.beneficios.joinToString { name(seed.beneficios, it) }}.")
        if (v.requisitos.isNotEmpty()) append(" Requisitos: ${v.requisitos.joinToString()}.")
    }

    fun similar(v: Vaga) = jobs.filter { it.open && it.id != v.id && it.area == v.area }
        .sortedByDescending { (if (it.nivel == v.nivel) 2 else 0) + (if (it.uf == v.uf) 1 else 0) }.take(3)

    /** Open jobs not yet applied to, scored by the areas and levels of the user's applications and interests. */
    fun recommendations(u: User): List<Vaga> {
        val mine = applications.filter { it.usuario_id == u.id }.mapNotNull { job(it.vaga_id) }
        val areas = mine.map { it.area } + u.interesses
        val score = { v: Vaga -> 2 * areas.count { it == v.area } + mine.count { it.nivel == v.nivel } + mine.count { it.uf == v.uf } }
        return jobs.filter { it.open && !applied(u.id, it.id) && it.area in areas }
            .sortedWith(compareByDescending(score).thenByDescending { it.publicada }).take(10)
    }

    fun recommendation(v: Vaga) = linkedMapOf(
        "id" to "${v.id}", "cargo" to v.cargo, "empresa" to company(v), "nivel_hierarquico" to name(seed.niveis, v.nivel),
        "local" to place(v), "remoto" to (v.local_trabalho == "remoto"), "modelo_trabalho" to name(seed.modelos_local, v.local_trabalho),
        "data_publicacao" to br(v.publicada), "pcd" to v.pcd, "tipo_contratacao" to name(seed.modelos_contratuais, v.contrato),
        "quantidade_vagas" to v.vagas, "moeda" to 1, "salario_minimo" to v.salario.firstOrNull(),
        "salario_maximo" to v.salario.lastOrNull(), "vaga_inteligente" to v.inteligente
    )

    /** The steps of an application: published, received, viewed, then closed or expired (null = not reached). */
    fun events(c: Candidatura): List<Pair<String, Long?>> {
        val v = job(c.vaga_id)!!
        return listOf(
            "vaga_publicada" to v.publicada, "curriculo_recebido" to c.dia, "curriculo_visualizado" to c.visualizada,
            (if (v.situacao == "expirada") "vaga_expirada" else "vaga_encerrada") to (if (v.open) null else v.expira)
        )
    }

    fun historicItem(c: Candidatura): Map<String, Any> {
        val v = job(c.vaga_id)!!
        return linkedMapOf(
            "id" to c.id, "vaga_id" to "${v.id}", "cargo" to v.cargo, "empresa" to company(v), "local" to place(v),
            "data_candidatura" to br(c.dia), "status" to events(c).last { it.second != null }.first
        )
    }

    fun applicationsOf(userId: Int) = applications.filter { it.usuario_id == userId }
        .sortedWith(compareByDescending<Candidatura> { it.dia }.thenByDescending { it.id })

    fun monthName(d: LocalDate) = MONTHS[d.monthValue - 1]

    companion object {
        private val BR = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        private val MONTHS = listOf("Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro")

        fun money(value: Double) = String.format(Locale("pt", "BR"), "R$ %,.2f", value)

        fun words(s: String?): List<String> = Normalizer.normalize(s ?: "", Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "").lowercase().split(Regex("[^a-z0-9+#]+")).filter { it.isNotEmpty() }

        fun validCpf(cpf: String): Boolean {
            val d = cpf.map { it - '0' }
            if (d.size != 11 || d.any { it !in 0..9 } || d.toSet().size == 1) return false
            return (9..10).all { n -> (0 until n).sumOf { d[it] * (n + 1 - it) } * 10 % 11 % 10 == d[n] }
        }
    }
}
