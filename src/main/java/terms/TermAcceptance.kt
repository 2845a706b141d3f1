package terms

/**
 * Where the user is with the data-collection terms, kept on the device (key "termAccept"): the
 * terms were shown, the user accepted them, the acceptance reached the server.
 */
data class TermAcceptance(
    var firstTermsCollectWasShowed: Boolean = false,
    var firstTermsCollectWasAccepted: Boolean = false,
    var firstTermsAcceptedSuccessfulSent: Boolean = false
)
