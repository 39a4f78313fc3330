/*
 * Writes analytics to the Android log at info level under TAG, one line per call. LoginTest
 * matches these exact lines, so changing their wording breaks its assertions.
 */
package tracking

import android.util.Log
import javax.inject.Inject

/** No analytics service runs here: events go to the log under TAG. */
class AnalyticsUtility @Inject constructor() {

    /**
     * The phone is written as given, so an empty string gives a line ending in "phone=".
     */
    fun logLogin(loginMethod: LoginMethod, source: String, phoneNumber: String) {
        Log.i(TAG, "login method=$loginMethod source=$source phone=$phoneNumber")
    }

    fun track(event: AnalyticsEvent) {
        Log.i(TAG, "event $event")
    }

    companion object {
        const val TAG = "Analytics"
    }
}

enum class LoginMethod { SMS, PHONE, WHATSAPP, WHATSAPP_SMS, TELEGRAM }
