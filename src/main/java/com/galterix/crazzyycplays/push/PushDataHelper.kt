/*
 * Parses pushData with Gson on every call and returns one entry picked uniformly at random; an
 * empty items list makes nextInt throw.
 */
package com.galterix.crazzyycplays.push

import com.google.gson.Gson
import kotlin.random.Random

class PushDataHelper {
    companion object {
        fun getPushData() : PushDataEntity {
            val data = Gson().fromJson(pushData, PushData::class.java)
            return data.items[Random.nextInt(0, data.items.size)]
        }
    }
}
