package util

import android.util.Log

import logging.LogSeverity
import logging.TaggedLogger

object Loggers {

    /**
     * A logger writing to android.util.Log under [tag], at the level of each line's severity.
     */
    fun withTag(tag: String): TaggedLogger = object : TaggedLogger {
        override fun log(severity: LogSeverity, message: String, throwable: Throwable?) {
            when (severity) {
                LogSeverity.Info -> Log.i(tag, message, throwable)
            }
        }
    }
}
