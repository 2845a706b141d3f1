package utils

/** The date helpers under the name the match-card mapper imports. */
typealias DateUtils = urls.DateUtils
