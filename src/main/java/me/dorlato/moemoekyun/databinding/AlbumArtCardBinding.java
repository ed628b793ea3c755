package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

/**
 * Shows the radio's album art; the model reaches it through setVm from the player that includes it.
 */
public abstract class AlbumArtCardBinding extends ViewDataBinding {
    // variables
    @Bindable protected RadioViewModel mVm;

    protected AlbumArtCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable RadioViewModel Vm);
}
