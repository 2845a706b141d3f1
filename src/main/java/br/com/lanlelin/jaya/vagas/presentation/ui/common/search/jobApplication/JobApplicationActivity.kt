/*
 * Explains a refused application using only the intent extras. The refusal type picks the title
 * and an optional help page, the JSON job gives the role and the way back, and MESSAGE and REASONS
 * fill the message and the missing-requirements list. The back button either returns to the
 * existing search screen or just closes this one.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.TextListAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import com.google.gson.Gson

/**
 * Why an application was refused: a title for its JobApplicationType, the message, the
 * requirements the profile misses, a page that helps with it, and the way on (back to the search when nothing can be done
 * about this job, else back to the job).
 */
class JobApplicationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.job_application_activity)
        val extras = intent.extras ?: Bundle()
        // A missing extra, or one of another type, falls back to GENERIC.
        val type = ExtrasReader.getJobApplicationType(extras) as? JobApplicationType ?: JobApplicationType.GENERIC
        // job is null when the data extra is missing, since Gson returns null for a null string.
        // Every use below is null-safe.
        val job = Gson().fromJson(ExtrasReader.getJobApplicationData(extras) as? String, JopApplicationShareDetails::class.java)
        // Titles are indexed by enum ordinal, so application_titles needs one title per
        // JobApplicationType in declaration order.
        view<TextView>(R.id.application_title).text = resources.getStringArray(R.array.application_titles)[type.ordinal]
        view<TextView>(R.id.application_role).text = job?.role
        view<TextView>(R.id.application_message).text = extras.getString(MESSAGE)
        view<RecyclerView>(R.id.application_reasons).apply {
            layoutManager = LinearLayoutManager(this@JobApplicationActivity)
            adapter = TextListAdapter<String>({ it }).also { it.items = extras.getStringArrayList(REASONS).orEmpty() }
        }
        // What the user can do about it: complete the curriculum, or read the help on failed sends.
        val page = when (type) {
            JobApplicationType.INCOMPLETE_CURRICULUM -> WebTypeViews.CURRICULUM
            JobApplicationType.GENERIC -> WebTypeViews.BAD_SEND_HELP
            else -> null
        }
        // With no page, the link button keeps the visibility it has in the layout.
        page?.let { link ->
            view<Button>(R.id.application_link).apply {
                visibility = View.VISIBLE
                setText(link.titleId)
                setOnClickListener { LinksHelper().openLink(context, link) }
            }
        }
        view<Button>(R.id.application_back).apply {
            // A missing job counts as back to the job.
            val backToSearch = job?.backToSearch == true
            setText(if (backToSearch) R.string.application_back_to_search else R.string.application_back_to_job)
            setOnClickListener {
                if (backToSearch) {
                    // CLEAR_TOP with SINGLE_TOP brings an existing SearchActivity to the front and
                    // closes the screens above it, instead of stacking a new one.
                    startActivity(
                        Intent(context, SearchActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                }
                // Runs in both cases. Going back to the job means only closing this screen.
                finish()
            }
        }
    }

    companion object {
        const val TYPE = "jobApplicationType"
        const val DATA = "jobApplcationData"
        const val MESSAGE = "jobApplicationMessage"
        const val REASONS = "jobApplicationReasons"
    }
}
