package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

import androidx.appcompat.app.AppCompatActivity

/** The onboarding screen. */
class TutorialActivity : AppCompatActivity()
