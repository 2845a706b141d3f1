package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** Transition resource ids (res/transition), for TransitionInflater. */
object AnimRes {
    const val shared_tip_details_exit = AppR.transition.shared_tip_details_exit
    const val shared_tip_details_exit_collapse = AppR.transition.shared_tip_details_exit_collapse
}
