/*
 * Base type for a song list row: it holds one bindable Song and declares its setter, with no
 * public views, and the implementation writes the title and artists.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.client.model.Song;

public abstract class SongItemBinding extends ViewDataBinding{
    // variables
    @Bindable protected Song mSong;

    protected SongItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSong(@Nullable Song Song);

}
