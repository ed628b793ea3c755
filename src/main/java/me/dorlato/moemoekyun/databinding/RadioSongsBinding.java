/*
 * Base type for the now-playing song layout. It exposes the currentSong container view and holds
 * the RadioViewModel variable, and leaves setVm and all binding logic to its implementation.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

public abstract class RadioSongsBinding extends ViewDataBinding{
    @NonNull
    public final LinearLayout currentSong;
    // variables
    @Bindable protected RadioViewModel mVm;

    protected RadioSongsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout currentSong
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentSong = currentSong;
    }

    public abstract void setVm(@Nullable RadioViewModel Vm);

}
