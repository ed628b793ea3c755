/*
 * Declares the views and model variables of the user screen's data binding. Five fields are filled
 * once by the constructor: four views and the nested list binding. Three bindable model
 * references, one each for the user, the radio and the song list, are set through abstract setters
 * that a concrete binding class implements. The favourites list is a SongsListBinding, so its
 * songs are bound through that binding's own model variable.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;
import me.dorlato.moemoekyun.viewmodel.SongListViewModel;
import me.dorlato.moemoekyun.viewmodel.UserViewModel;

/**
 * The user screen: the user, the radio queue and the favourites list, each from its own model.
 */
public abstract class FragmentUserBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnClearSearch;
    @NonNull
    public final SongsListBinding favoritesList;
    @NonNull
    public final ImageButton overflowBtn;
    @NonNull
    public final EditText query;
    @NonNull
    public final ImageView userAvatar;
    // variables
    @Bindable protected UserViewModel mUserVm;
    @Bindable protected RadioViewModel mRadioVm;
    @Bindable protected SongListViewModel mSongListVm;

    protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnClearSearch
        , SongsListBinding favoritesList
        , ImageButton overflowBtn
        , EditText query
        , ImageView userAvatar
        ) {
        // _localFieldCount tells ViewDataBinding how many observable slots it tracks for change
        // listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClearSearch = btnClearSearch;
        this.favoritesList = favoritesList;
        this.overflowBtn = overflowBtn;
        this.query = query;
        this.userAvatar = userAvatar;
    }

    public abstract void setUserVm(@Nullable UserViewModel UserVm);

    public abstract void setRadioVm(@Nullable RadioViewModel RadioVm);

    public abstract void setSongListVm(@Nullable SongListViewModel SongListVm);

}
