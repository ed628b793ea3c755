/*
 * A feed event's name, which may be null.
 */
package me.dorlato.moemoekyun.client.model

data class Event(val name: String?)
