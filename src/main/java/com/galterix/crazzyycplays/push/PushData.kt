/*
 * Gson fills this top-level shape from the push JSON as a list of entries.
 */
package com.galterix.crazzyycplays.push

data class PushData(val items: List<PushDataEntity>)
