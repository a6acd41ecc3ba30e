package logging

/**
 * A logger bound to one tag.
 */
interface TaggedLogger {
    fun log(severity: LogSeverity, message: String, throwable: Throwable?)
}
