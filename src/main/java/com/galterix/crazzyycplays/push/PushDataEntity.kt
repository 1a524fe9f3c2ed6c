/*
 * Holds one notification's title and body text, filled by Gson from JSON.
 */
package com.galterix.crazzyycplays.push

class PushDataEntity(val title: String, val body: String)
