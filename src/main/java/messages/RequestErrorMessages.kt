package messages

/**
 * The same messages as errors.RequestErrorMessages.
 */
typealias RequestErrorMessages = errors.RequestErrorMessages
