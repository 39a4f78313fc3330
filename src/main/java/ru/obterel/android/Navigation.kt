/*
 * Builds the Cicerone screen for code entry. The fragment is made each time the screen is opened.
 */
package ru.obterel.android

import auth.LoginType
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.obterel.android.feature.login.SmsFragment

object Navigation {
    fun smsScreen(phone: String, withNavBar: Boolean, type: LoginType) = FragmentScreen {
        SmsFragment.create(phone, withNavBar, type)
    }
}
