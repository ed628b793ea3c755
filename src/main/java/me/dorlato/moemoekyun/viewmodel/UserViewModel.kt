/*
 * Keeps a user for binding. Setting it also notifies avatarUrl and bannerUrl, which are read from
 * it, while hasFavorites is set on its own.
 */
package me.dorlato.moemoekyun.viewmodel

import androidx.databinding.Bindable
import me.dorlato.moemoekyun.BR
import me.dorlato.moemoekyun.client.model.User

class UserViewModel : BaseViewModel() {
    @get:Bindable var user: User? by bindable(null, BR.user, BR.avatarUrl, BR.bannerUrl)
    @get:Bindable val avatarUrl: String? get() = user?.avatarUrl
    @get:Bindable val bannerUrl: String? get() = user?.bannerUrl
    @get:Bindable var hasFavorites: Boolean by bindable(false, BR.hasFavorites)
}
