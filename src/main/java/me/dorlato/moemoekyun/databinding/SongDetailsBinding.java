/*
 * Base type for the song details layout. It exposes the album art view and the favorite and
 * request buttons, and holds three bindable inputs: the favorite state, the song and the signed-in
 * state. Their setters and all view updates live in the implementation.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import me.dorlato.moemoekyun.client.model.Song;

public abstract class SongDetailsBinding extends ViewDataBinding{
    @NonNull
    public final ImageView albumArt;
    @NonNull
    public final MaterialButton favoriteBtn;
    @NonNull
    public final MaterialButton requestBtn;
    // variables
    @Bindable protected boolean mIsFavorite;
    @Bindable protected Song mSong;
    @Bindable protected boolean mIsAuthenticated;

    protected SongDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView albumArt
        , MaterialButton favoriteBtn
        , MaterialButton requestBtn
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArt = albumArt;
        this.favoriteBtn = favoriteBtn;
        this.requestBtn = requestBtn;
    }

    public abstract void setIsFavorite(boolean isFavorite);

    public abstract void setSong(@Nullable Song Song);

    public abstract void setIsAuthenticated(boolean isAuthenticated);

}
