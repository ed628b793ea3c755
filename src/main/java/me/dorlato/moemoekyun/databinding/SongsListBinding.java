package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.SongListViewModel;

/**
 * A list of songs, one song_item row each, bound to one SongListViewModel.
 */
public abstract class SongsListBinding extends ViewDataBinding {
    // variables
    @Bindable protected SongListViewModel mVm;

    protected SongsListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable SongListViewModel Vm);
}
