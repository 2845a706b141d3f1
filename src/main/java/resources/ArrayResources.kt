package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** String-array resource ids (res/values/arrays.xml); the *_values arrays hold the ids matching the labels by index. */
object ArrayResources {
    const val rate_options_array = AppR.array.rate_options_array
    const val languages_array = AppR.array.languages_array
    const val languages_array_values = AppR.array.languages_array_values
    const val refugees_array = AppR.array.refugees_array
    const val refugees_array_values = AppR.array.refugees_array_values
}
