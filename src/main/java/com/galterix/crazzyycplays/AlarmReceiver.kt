/*
 * Shows a random push notification whenever a broadcast reaches it, such as the daily alarm's.
 */
package com.galterix.crazzyycplays

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galterix.crazzyycplays.push.showRandomPush

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        showRandomPush(context)
    }
}
