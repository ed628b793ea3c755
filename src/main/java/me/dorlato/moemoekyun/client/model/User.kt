/*
 * A profile's names and image URLs; displayName falls back to username.
 */
package me.dorlato.moemoekyun.client.model

data class User(
    val username: String,
    val displayName: String,
    val avatarUrl: String?,
    val bannerUrl: String?
)
