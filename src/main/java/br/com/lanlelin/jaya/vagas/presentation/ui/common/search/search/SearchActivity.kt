package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import androidx.appcompat.app.AppCompatActivity

/** The job search screen. */
class SearchActivity : AppCompatActivity()
