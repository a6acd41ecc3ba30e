/*
 * A Realm-persisted record of user preferences and usage metadata. The primary key defaults to one
 * fixed string, so objects created without setting it share the same key.
 */
package com.evrodex.perfect.core.common.data.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.Clock

/**
 * Persisted user preferences and metadata, keyed by [id].
 */
class UserSettingsEntity : RealmObject {

    var countryCode: String? = null

    var teams: RealmList<TeamEntity> = realmListOf()

    var teamSelectionShown: Boolean = false

    /**
     * Stores the string value of a NewsFilterId rather than the enum itself, starting at the ALL
     * filter.
     */
    var selectedNewsFilter: String = NewsFilterId.ALL.value

    var preferredLanguage: String? = null

    var themeMode: String = "follow_system_theme_mode"

    var onBoardingCompleted: Boolean = false

    var notificationsEnabled: Boolean = false

    var notificationRequested: Boolean = false

    var appUseTimes: Long = 0L

    /**
     * Defaults to construction time, converting the current kotlinx Instant's epoch seconds and
     * nanoseconds into a RealmInstant.
     */
    var firstUseDate: RealmInstant = Clock.System.now().let { now ->
        RealmInstant.from(now.epochSeconds, now.nanosecondsOfSecond)
    }

    var lastAppUseDate: RealmInstant? = null

    var lastReviewRequest: RealmInstant? = null

    @PrimaryKey
    var id: String = "user_settings"
}
