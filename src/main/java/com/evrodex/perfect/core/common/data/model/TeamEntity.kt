/*
 * Holds a team's fields as a Realm embedded object, stored only inside a parent object rather than
 * on its own.
 */
package com.evrodex.perfect.core.common.data.model

import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmDictionary

class TeamEntity() : EmbeddedRealmObject {
    var id: String = ""

    var logo: String = ""

    var name: String = ""

    /**
     * Starts empty, mapping string keys to string values.
     */
    var nameLocalized: RealmDictionary<String> = realmDictionaryOf<String>()

    var slug: String = ""
}
