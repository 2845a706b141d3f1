package br.com.lanlelin.jaya.vagas.presentation.ui.common.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.Job

/** The view with id, which the layout must have. */
fun <T : View> Activity.view(id: Int): T = ActivityCompat.requireViewById(this, id)

fun <T : View> View.view(id: Int): T = ViewCompat.requireViewById(this, id)

/**
 * A list of one- or two-line text rows (role suggestions, recent searches, places, reasons); a
 * row without a second line hides it. onClick may be null for rows that only show text.
 */
class TextListAdapter<T>(
    private val line1: (T) -> CharSequence,
    private val line2: (T) -> CharSequence? = { null },
    private val onClick: ((T) -> Unit)? = null
) : RecyclerView.Adapter<TextListAdapter.Holder>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text1: TextView = view.view(android.R.id.text1)
        val text2: TextView = view.view(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text1.text = line1(item)
        val second = line2(item)
        holder.text2.text = second
        holder.text2.visibility = if (second.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(item) } })
    }
}

/**
 * Job cards (search results, similar jobs): role, company, place and, once applied to, the
 * "applied" mark.
 */
class JobsAdapter(private val onClick: (Job) -> Unit) : RecyclerView.Adapter<JobsAdapter.Holder>() {

    val jobs = mutableListOf<Job>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val role: TextView = view.view(R.id.job_role)
        val company: TextView = view.view(R.id.job_company)
        val local: TextView = view.view(R.id.job_local)
        val applied: View = view.view(R.id.job_applied)
    }

    fun replace(list: List<Job>) {
        jobs.clear()
        jobs.addAll(list)
        notifyDataSetChanged()
    }

    fun append(list: List<Job>) {
        val start = jobs.size
        jobs.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Redraws the card of the job with job's id (e.g. after it was applied to). */
    fun update(job: Job) {
        val index = jobs.indexOfFirst { it.id == job.id }
        if (index >= 0) {
            jobs[index] = job
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_job, parent, false)
    )

    override fun getItemCount() = jobs.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val job = jobs[position]
        holder.role.text = job.role
        holder.company.text = job.company
        holder.local.text = job.localDescription
        holder.applied.visibility = if (job.candidated) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(job) }
    }
}
