package logging

/**
 * Severity of a log line; each maps to the android.util.Log level of the same name.
 */
enum class LogSeverity {
    Info
}
