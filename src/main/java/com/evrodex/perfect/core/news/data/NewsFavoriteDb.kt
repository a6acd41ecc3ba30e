/*
 * Stores one favorited news item as a Realm object, with text fields for display and a stored
 * timestamp.
 */
package com.evrodex.perfect.core.news.data

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class NewsFavoriteDb : RealmObject {
  @PrimaryKey
  var id: String = ""

  /**
   * Defaults to the Unix epoch until a real date is assigned.
   */
  var _date: RealmInstant = RealmInstant.from(0L, 0)

  var description: String = ""

  var title: String = ""

  var imageUrl: String = ""

  var language: String = ""

  var source: String = ""

  var logoUrl: String = ""

  var externalLink: String = ""

  var type: String = ""
}
