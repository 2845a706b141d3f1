package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import search.SearchTypeView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view

/**
 * The rows of the logged-in lists: items() is read on every bind, so the list may change under
 * the adapter (then notify it); layoutOf picks each row's layout (home_row unless told otherwise).
 */
class RowsAdapter<T>(
    private val items: () -> List<T>,
    private val layoutOf: (T) -> Int = { R.layout.home_row },
    private val onClick: ((T) -> Unit)? = null,
    private val bind: (View, T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items().size

    override fun getItemViewType(position: Int) = layoutOf(items()[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items()[position]
        bind(holder.itemView, item)
        holder.itemView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(item) } })
    }
}

/** Fills a home_row (or home_section) view; an empty extra hides its line. */
fun View.row(title: String, subtitle: String = "", extra: String = "") {
    view<TextView>(R.id.row_title).text = title
    findViewById<TextView>(R.id.row_subtitle)?.text = subtitle
    findViewById<TextView>(R.id.row_extra)?.apply {
        text = extra
        visibility = if (extra.isEmpty()) View.GONE else View.VISIBLE
    }
}

fun View.jobRow(job: Job) = row(
    job.role,
    listOf(job.company, job.localDescription).filter { it.isNotBlank() }.joinToString(" · "),
    if (job.candidated) context.getString(R.string.job_applied) else ""
)

/** A new home_row at the end of this group. */
fun ViewGroup.addRow(): View =
    LayoutInflater.from(context).inflate(R.layout.home_row, this, false).also { addView(it) }

/** Opens the job's details screen, telling it where the job was shown. */
fun openJobDetails(context: Context, job: Job, from: SearchTypeView) =
    context.startActivity(SearchDetailsActivity.intent(context, job, from))
