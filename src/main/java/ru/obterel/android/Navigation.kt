package ru.obterel.android

import com.github.terrakok.cicerone.androidx.FragmentScreen
import lf.LoginType
import ru.obterel.android.feature.login.SmsFragment

object Navigation {
    fun smsScreen(phone: String, withNavBar: Boolean, type: LoginType) = FragmentScreen {
        SmsFragment.create(phone, withNavBar, type)
    }
}
