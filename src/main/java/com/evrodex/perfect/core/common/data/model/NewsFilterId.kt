package com.evrodex.perfect.core.common.data.model

/**
 * News filters; [value] is what the settings store.
 */
enum class NewsFilterId(val value: String) {
    ALL("all")
}
