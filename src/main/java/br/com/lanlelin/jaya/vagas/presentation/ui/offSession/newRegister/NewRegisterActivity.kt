/*
 * Builds the sign-up form once, in onCreate, from the presenter's formItemsState. Each item gets a
 * label and an input, kept in fields by item id. Every edit or pick goes to the presenter through
 * save, and render then reads the state again to update labels, error colours and picked values.
 * The register button does the same after registerNewUser, and focus follows the presenter's
 * fieldFocusStateFlow.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form.FieldItem
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import register.DuplicateRegisterInfo
import register.FormItem

/**
 * The new sign-up form, built from the presenter's form items (RegisterViewModel's state): a label
 * that turns into the field's error hint, and a text field or an option picker per item.
 */
class NewRegisterActivity : OffSessionActivity(), NewRegisterView {

    private val presenter: NewRegisterPresenter by inject()
    /**
     * Maps an item id to its label and its input, which is an EditText or, for option types, a
     * clickable TextView.
     */
    private val fields = mutableMapOf<Int, Pair<TextView, TextView>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_register_activity)
        setTitle(R.string.new_register_title)
        val container = findViewById<LinearLayout>(R.id.new_register_fields)
        presenter.onTakeView(this)
        // Option types get a TextView that opens a picker. Other types get an EditText whose input
        // type comes from INPUT_TYPES, falling back to plain text when the type is not listed.
        presenter.formItemsState.value.forEach { item ->
            val input = if (item.fieldType in OPTION_TYPES) {
                TextView(this).apply {
                    setPadding(0, PADDING, 0, PADDING)
                    setOnClickListener { chooseOption(item) }
                }
            } else {
                EditText(this).apply {
                    inputType = INPUT_TYPES[item.fieldType] ?: InputType.TYPE_CLASS_TEXT
                    doAfterTextChanged { save(item, it.toString()) }
                }
            }
            val label = TextView(this)
            container.addView(label)
            container.addView(input)
            fields[item.id] = label to input
        }
        // The first render fills the labels and the option placeholders of the views just built.
        render()
        findViewById<TextView>(R.id.new_register_button).setOnClickListener {
            presenter.removeFocus()
            presenter.registerNewUser()
            // render shows whatever errors the state holds once registerNewUser returns.
            render()
        }
        lifecycleScope.launch {
            // Collected while the activity's lifecycle lasts. Focus is cleared from every input
            // only when the selected id matches no field.
            presenter.fieldFocusStateFlow.collect { focus ->
                fields[focus.fieldItemSelected]?.second?.requestFocus()
                    ?: fields.values.forEach { (_, input) -> input.clearFocus() }
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun chooseOption(item: FormItem) {
        presenter.removeFocus()
        // Countries and document types come from presenter lists; IDIOM and REFUGEE_COMBO_BOX use
        // the item's own options.
        val names = when (item.fieldType) {
            "COUNTRIES" -> presenter.fullCountryList.map { it.name }
            "DOC_TYPES" -> presenter.docTypeOptionsState.value.map { it.name }
            else -> item.optionListItem.map { it.name }
        }
        // The picked name, not its index, is saved as the value.
        choose(getString(item.labelId), names) { save(item, names[it]) }
    }

    private fun save(item: FormItem, value: String) {
        presenter.saveData(FieldItem(item.id, value, item.name))
        render()
    }

    private fun render() = presenter.formItemsState.value.forEach { item ->
        val (label, input) = fields[item.id] ?: return@forEach
        label.text = item.hintLabel
        label.setTextColor(ContextCompat.getColor(this, if (item.hasError) android.R.color.holo_red_dark else R.color.textSecondary))
        // EditTexts are left alone because setting their text would fire doAfterTextChanged, which
        // saves and renders again. Option fields show the value, or a placeholder when it is
        // empty.
        if (input !is EditText) input.text = item.value.ifEmpty { getString(R.string.new_register_choose) }
    }

    override fun showDuplicateRegisterView(info: DuplicateRegisterInfo) = viewHelper.showAlert(
        getString(R.string.register_duplicate_title),
        getString(R.string.new_register_duplicate, info.cpf, info.identity), "OK", {}, null
    )

    override fun openHomeView() = openHome()

    private companion object {
        // Top and bottom padding of option fields, in pixels as setPadding takes them.
        const val PADDING = 24
        val OPTION_TYPES = setOf("COUNTRIES", "DOC_TYPES", "IDIOM", "REFUGEE_COMBO_BOX")
        val INPUT_TYPES = mapOf(
            "EMAIL" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            "PASSWORD" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
            "DATE" to (InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE)
        )
    }
}
