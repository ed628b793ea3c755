/*
 * Binds the user fragment's views to three view models, a UserViewModel, a RadioViewModel and a
 * SongListViewModel, and to an included song list binding. Setters and property-change callbacks
 * only set bits in mDirtyFlags under the object's lock and ask for a rebind. executeBindings later
 * takes and clears those bits, reads just the view model properties whose bits are set, and pushes
 * the results into the views. Every mask that updates views contains 0x800, the bit invalidateAll
 * sets, so a full invalidation refreshes everything. Edits in the search box flow back to the song
 * list view model through an inverse listener, and the clear button calls its clearQuery.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.dorlato.moemoekyun.BR;
import me.dorlato.moemoekyun.R;
import me.dorlato.moemoekyun.client.model.User;

/**
 * Implementing the click callback interface lets mCallback1 route clicks on the clear button back
 * into _internalCallbackOnClick.
 */
public class FragmentUserBindingImpl extends FragmentUserBinding implements me.dorlato.moemoekyun.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings fills a 12-slot array; slot 7, the LinearLayout mboundView7, holds the
        // songs_list include, whose binding lands in slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(7, 
            new String[] {"songs_list"},
            new int[] {10},
            new int[] {me.dorlato.moemoekyun.R.layout.songs_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // overflow_btn is found by its id rather than by a binding tag and is stored in slot 11.
        sViewsWithIds.put(me.dorlato.moemoekyun.R.id.overflow_btn, 11);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * The single click listener, for btnClearSearch, built with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated view tree into the 12-slot array and hands it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields: 0 for favoritesList, 1 for userVm, 2 for
        // radioVm and 3 for songListVm, matching onFieldChange and the setters' updateRegistration
        // calls.
        super(bindingComponent, root, 4
            , (android.widget.ImageButton) bindings[9]
            , (me.dorlato.moemoekyun.databinding.SongsListBinding) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tag left on each bound view during mapping; the other bound views get the
        // same step below.
        this.btnClearSearch.setTag(null);
        // Registers the included song list so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.favoritesList);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.query.setTag(null);
        this.userAvatar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new me.dorlato.moemoekyun.generated.callback.OnClickListener(this, 1);
        // Replaces the field's all-ones start value with 0x800, so the first pass runs with that
        // bit alone, which every update mask contains.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x800 by itself makes every branch run, and it is the
                // only bit that installs the click listener and the text watcher.
                mDirtyFlags = 0x800L;
        }
        // The included list is invalidated too, so its own views refresh on the next pass.
        favoritesList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included list counts as pending for this binding as well.
        if (favoritesList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so a caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        // ids match the ones passed to notifyPropertyChanged by the setters
        if (BR.userVm == variableId) {
            setUserVm((me.dorlato.moemoekyun.viewmodel.UserViewModel) variable);
        }
        else if (BR.radioVm == variableId) {
            setRadioVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) variable);
        }
        else if (BR.songListVm == variableId) {
            setSongListVm((me.dorlato.moemoekyun.viewmodel.SongListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserVm(@Nullable me.dorlato.moemoekyun.viewmodel.UserViewModel UserVm) {
        // Moves change tracking to this view model under local field 1; bit 0x2 sits in all four
        // user masks (0x842, 0x822, 0x882, 0x812), so every user-derived view is refreshed.
        updateRegistration(1, UserVm);
        this.mUserVm = UserVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userVm);
        super.requestRebind();
    }
    public void setRadioVm(@Nullable me.dorlato.moemoekyun.viewmodel.RadioViewModel RadioVm) {
        // Uses local field 2 and bit 0x4, which is in both queue masks, 0xb04 for the text and
        // 0x904 for its visibility.
        updateRegistration(2, RadioVm);
        this.mRadioVm = RadioVm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.radioVm);
        super.requestRebind();
    }
    public void setSongListVm(@Nullable me.dorlato.moemoekyun.viewmodel.SongListViewModel SongListVm) {
        // Uses local field 3 and bit 0x8, which is in 0xc08 for the search box and 0x808 for
        // handing the model to favoritesList.
        updateRegistration(3, SongListVm);
        this.mSongListVm = SongListVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.songListVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable reports a change; returning true makes the base
        // class schedule a rebind, false ignores the notice.
        switch (localFieldId) {
            case 0 :
                return onChangeFavoritesList((me.dorlato.moemoekyun.databinding.SongsListBinding) object, fieldId);
            case 1 :
                return onChangeUserVm((me.dorlato.moemoekyun.viewmodel.UserViewModel) object, fieldId);
            case 2 :
                return onChangeRadioVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) object, fieldId);
            case 3 :
                return onChangeSongListVm((me.dorlato.moemoekyun.viewmodel.SongListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFavoritesList(me.dorlato.moemoekyun.databinding.SongsListBinding FavoritesList, int fieldId) {
        // Only a whole-object change (BR._all) of the included binding is tracked; any other field
        // id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserVm(me.dorlato.moemoekyun.viewmodel.UserViewModel UserVm, int fieldId) {
        // Each property has its own bit so only the matching branch reruns: bannerUrl 0x10,
        // avatarUrl 0x20, user 0x40, hasFavorites 0x80; BR._all sets 0x2, which covers all four.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.bannerUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.avatarUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.user) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.hasFavorites) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRadioVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel RadioVm, int fieldId) {
        // queueSize sets 0x100, which reaches both the text mask 0xb04 and the visibility mask
        // 0x904; queuePosition sets 0x200, which reaches only the text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.queueSize) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.queuePosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSongListVm(me.dorlato.moemoekyun.viewmodel.SongListViewModel SongListVm, int fieldId) {
        // query sets 0x400, part of mask 0xc08, which refreshes both the search text and the clear
        // button's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.query) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so changes that arrive while this pass
        // runs set fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmUserDisplayName = null;
        User vmUser = null;
        java.lang.String vmAvatarUrl = null;
        boolean vmHasFavorites = false;
        boolean vmHasFavoritesNot = false;
        java.lang.String vmBannerUrl = null;
        boolean vmBannerUrlNotNull = false;
        int radioVmQueuePosition = 0;
        int radioVmQueueSize = 0;
        boolean radioVmQueueSizeRadioVmQueuePosition = false;
        boolean queueSizeNotZero = false;
        java.lang.String vmQueueInfoRadioVmQueueSizeRadioVmQueuePosition = null;
        java.lang.String queueNoneQueuedRadioVmQueueSize = null;
        java.lang.String queueInfoText = null;
        java.lang.String songListVmQuery = null;
        boolean songListVmQueryNotNull = false;
        boolean songListVmQueryNotEmpty = false;
        boolean btnClearSearchVisible = false;
        // Copied to locals once so every branch of this pass uses the same instances even if a
        // setter replaces one meanwhile.
        me.dorlato.moemoekyun.viewmodel.UserViewModel vm = mUserVm;
        me.dorlato.moemoekyun.viewmodel.RadioViewModel radioVm = mRadioVm;
        me.dorlato.moemoekyun.viewmodel.SongListViewModel songListVm = mSongListVm;

        // A null vm or a null user leaves the display name null, which is then set as the text.
        if ((dirtyFlags & 0x842L) != 0) {
                // read vm.user
                vmUser = ((vm != null) ? vm.getUser() : null);

                if (vmUser != null) {
                    // read vm.user.displayName
                    vmUserDisplayName = vmUser.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x822L) != 0) {
                if (vm != null) {
                    // read vm.avatarUrl
                    vmAvatarUrl = vm.getAvatarUrl();
                }
        }
        // With vm null, hasFavorites stays false, so the negated value is true and the
        // no-favorites layout gets the true flag.
        if ((dirtyFlags & 0x882L) != 0) {
                if (vm != null) {
                    // read vm.hasFavorites
                    vmHasFavorites = vm.getHasFavorites();
                }

                // read !vm.hasFavorites
                vmHasFavoritesNot = !vmHasFavorites;
        }
        // A null bannerUrl, including when vm is null, gives false, which later goes to both the
        // banner image and its frame.
        if ((dirtyFlags & 0x812L) != 0) {
                if (vm != null) {
                    // read vm.bannerUrl
                    vmBannerUrl = vm.getBannerUrl();
                }

                // read vm.bannerUrl != null
                vmBannerUrlNotNull = (vmBannerUrl) != (null);
        }
        // Reads both queue values together; with radioVm null both are 0, which counts as equal
        // and selects the none-queued text.
        if ((dirtyFlags & 0xb04L) != 0) {
                if (radioVm != null) {
                    // read radioVm.queuePosition
                    radioVmQueuePosition = radioVm.getQueuePosition();
                    // read radioVm.queueSize
                    radioVmQueueSize = radioVm.getQueueSize();
                }

                // read radioVm.queueSize != 0
                queueSizeNotZero = (dirtyFlags & 0x904L) != 0 && (radioVmQueueSize) != (0);

                // read radioVm.queueSize == radioVm.queuePosition
                radioVmQueueSizeRadioVmQueuePosition = radioVmQueueSize == radioVmQueuePosition;
                // The outcome is recorded only in the local dirtyFlags, 0x8000 for equal and
                // 0x4000 for different, so just one of the two strings is formatted below; size 3
                // and position 1 sets 0x4000 and formats queue_info with 3 and 1.
                if(radioVmQueueSizeRadioVmQueuePosition) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
        }
        // The null test is likewise kept as a local branch bit: 0x2000 for a non-null query,
        // 0x1000 for null.
        if ((dirtyFlags & 0xc08L) != 0) {
                if (songListVm != null) {
                    // read songListVm.query
                    songListVmQuery = songListVm.getQuery();
                }

                // read songListVm.query != null
                songListVmQueryNotNull = (songListVmQuery) != (null);
                if(songListVmQueryNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
        }
        // Formatted through mboundView5's resources with size, then position, as arguments.
        if ((dirtyFlags & 0x4000L) != 0) {
                // read @string/queue_info
                vmQueueInfoRadioVmQueueSizeRadioVmQueuePosition = mboundView5.getResources().getString(R.string.queue_info, radioVmQueueSize, radioVmQueuePosition);
        }
        // Takes only the size; for size 2 and position 2 this branch runs and formats with 2.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read @string/queue_info_none_queued
                queueNoneQueuedRadioVmQueueSize = mboundView5.getResources().getString(R.string.queue_info_none_queued, radioVmQueueSize);
        }
        // Reached only when the query was found non-null above.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read !songListVm.query.isEmpty()
                songListVmQueryNotEmpty = !(songListVmQuery != null ? songListVmQuery.isEmpty() : false);
        }
        // The clear button gets true only for a non-null, non-empty query: null or "" gives false,
        // "abc" gives true.
        if ((dirtyFlags & 0xc08L) != 0) {
                // read songListVm.query != null ? !songListVm.query.isEmpty() : false
                btnClearSearchVisible = ((songListVmQueryNotNull) ? (songListVmQueryNotEmpty) : (false));
        }
        // Picks whichever of the two strings was formatted above; the other one stays null.
        if ((dirtyFlags & 0xb04L) != 0) {
                // read radioVm.queueSize == radioVm.queuePosition ? queue_info_none_queued : queue_info
                queueInfoText = ((radioVmQueueSizeRadioVmQueuePosition) ? (queueNoneQueuedRadioVmQueueSize) : (vmQueueInfoRadioVmQueueSizeRadioVmQueuePosition));
        }

        // Listeners are installed only on a full refresh, not on each property change.
        if ((dirtyFlags & 0x800L) != 0) {
            this.btnClearSearch.setOnClickListener(mCallback1);
            // Registers queryandroidTextAttrChanged so typing in the box writes back to the song
            // list view model; the three null arguments add no other text callbacks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.query, null, null, null, queryandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.btnClearSearch, btnClearSearchVisible);
            // TextViewBindingAdapter.setText leaves the box alone when its text already matches,
            // so a value that just came from typing is not written back over itself.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.query, songListVmQuery);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            // The included list gets the same SongListViewModel only when the model itself changes
            // or on a full refresh.
            this.favoritesList.setVm(songListVm);
        }
        if ((dirtyFlags & 0x812L) != 0) {
            // The banner image and its FrameLayout take the same flag, so both follow whether
            // bannerUrl is null.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.loadImage(this.mboundView1, vmBannerUrl);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView1, vmBannerUrlNotNull);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView2, vmBannerUrlNotNull);
        }
        if ((dirtyFlags & 0x842L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmUserDisplayName);
        }
        if ((dirtyFlags & 0xb04L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, queueInfoText);
        }
        // Visibility depends on size alone: size 0 gives false whatever the position.
        if ((dirtyFlags & 0x904L) != 0) {
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView5, queueSizeNotZero);
        }
        if ((dirtyFlags & 0x882L) != 0) {
            // The two layouts get opposite values: mboundView6 gets true when there are no
            // favorites, mboundView7, which holds the included list, when there are some.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView6, vmHasFavoritesNot);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView7, vmHasFavorites);
        }
        if ((dirtyFlags & 0x822L) != 0) {
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.loadImage(this.userAvatar, vmAvatarUrl);
        }
        // Runs the included list's pending bindings after its view model was set above, so it
        // binds using the model just passed in.
        executeBindingsOn(favoritesList);
    }
    // Listener Stub Implementations
    private androidx.databinding.InverseBindingListener queryandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the current text of the query box and stores it in the song list view model; with
        // no model set, the edit is not stored.
        @Override
        public void onChange() {
            // Inverse of songListVm.query
            //         is songListVm.setQuery(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(query);
            // localize variables for thread safety
            // songListVm
            me.dorlato.moemoekyun.viewmodel.SongListViewModel songListVm = mSongListVm;
            if (songListVm != null) {

                songListVm.setQuery(callbackArg_0);
            }
        }
    };
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // songListVm
        me.dorlato.moemoekyun.viewmodel.SongListViewModel songListVm = mSongListVm;
        // sourceId is not checked since mCallback1 is the only callback; a click with no song list
        // model does nothing.
        if (songListVm != null) {


            songListVm.clearQuery();
        }
    }
}
