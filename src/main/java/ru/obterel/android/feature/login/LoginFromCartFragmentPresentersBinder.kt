/*
 * Binds LoginFromCartFragment's presenter field for Moxy: providePresenter returns the fragment's
 * injected instance through createPresenter, and bind writes the presenter that Moxy holds back
 * into that field.
 */
package ru.obterel.android.feature.login

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LoginFromCartFragment$$PresentersBinder` : PresenterBinder<LoginFromCartFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in LoginFromCartFragment>> = mutableListOf(
        object : PresenterField<LoginFromCartFragment>(
            "presenter",
            null,
            LoginFromCartPresenter::class.java
        ) {
            override fun bind(target: LoginFromCartFragment, delegated: MvpPresenter<*>) {
                // The cast throws if Moxy delivers any other presenter type.
                target.presenter = delegated as LoginFromCartPresenter
            }

            override fun providePresenter(target: LoginFromCartFragment): MvpPresenter<*> =
                target.createPresenter()
        }
    )
}
