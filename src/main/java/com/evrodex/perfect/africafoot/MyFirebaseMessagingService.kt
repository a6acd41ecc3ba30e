/*
 * Receives Firebase Cloud Messaging token refreshes and only logs that one arrived; the token
 * itself is neither logged nor stored.
 */
package com.evrodex.perfect.africafoot

import com.google.firebase.messaging.FirebaseMessagingService

import logging.LogSeverity
import logging.TaggedLogger

import util.Loggers

open class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val logger: TaggedLogger = Loggers.withTag("MyFirebaseMessagingService")

    override fun onNewToken(token: String) {
        logger.log(LogSeverity.Info, "Received new FCM token", null)
    }
}
