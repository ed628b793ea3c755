/*
 * Binds a RadioViewModel to the mini player bar. The bar's alpha and visibility follow the model's
 * miniPlayerAlpha, two text views show the current song's title and artists, and the included
 * album art binding receives the same model. setVm, a whole-object change and each of the two
 * named model properties set separate dirty bits, so executeBindings can refresh only the alpha
 * group, only the song text, or both. Values fall back to 0f and null when the model or the song
 * is absent, which gives a false visibility flag and null text.
 */
package me.dorlato.moemoekyun.databinding;

public class NowPlayingMiniBindingImpl extends NowPlayingMiniBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root, two text views, the included album art in slot 3 and the button in
        // slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The root itself (slot 0) hosts album_art.
        sIncludes.setIncludes(0, 
            new String[] {"album_art"},
            new int[] {3},
            new int[] {me.dorlato.moemoekyun.R.layout.album_art});
        sViewsWithIds = new android.util.SparseIntArray();
        // The play/pause button has no expression and is found by id into slot 4.
        sViewsWithIds.put(me.dorlato.moemoekyun.R.id.mini_play_pause, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;

    public NowPlayingMiniBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NowPlayingMiniBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two local fields: 0 is the model and 1 is the album art child, matching onFieldChange.
        super(bindingComponent, root, 2
            , (me.dorlato.moemoekyun.databinding.AlbumArtBinding) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.miniAlbumArt);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x10, which every mask in executeBindings includes, so the next
                // pass recomputes the alpha and the text and hands the child the model again.
                mDirtyFlags = 0x10L;
        }
        miniAlbumArt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (miniAlbumArt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts only BR.vm; other ids return false and change nothing.
        boolean variableSet = true;
        // 29: vm
        if (me.dorlato.moemoekyun.BR.vm == variableId) {
            setVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm) {
        // Here the model is local field 0, so its bit is 0x1 instead of the 0x8 used by the full
        // layouts.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(me.dorlato.moemoekyun.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) object, fieldId);
            case 1 :
                return onChangeMiniAlbumArt((me.dorlato.moemoekyun.databinding.AlbumArtBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm, int fieldId) {
        // A whole-object change sets the model bit 0x1, which every block in executeBindings
        // tests; the two named properties set narrower bits so that only their own group is
        // recomputed.
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // miniPlayerAlpha
        else if (fieldId == me.dorlato.moemoekyun.BR.miniPlayerAlpha) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // currentSong
        else if (fieldId == me.dorlato.moemoekyun.BR.currentSong) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMiniAlbumArt(me.dorlato.moemoekyun.databinding.AlbumArtBinding MiniAlbumArt, int fieldId) {
        // Sets 0x2, which no mask in executeBindings tests, so this change only leads to the child
        // being flushed.
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model or the song is null: null strings, alpha 0f and
        // visibility false.
        java.lang.String moeCurrentSongString = null;
        float vmMiniPlayerAlpha = 0f;
        boolean miniPlayerVisible = false;
        java.lang.String moeCurrentSongTitleString = null;
        me.dorlato.moemoekyun.client.model.Song vmCurrentSong = null;
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;

        // 0x1d covers the model, alpha, song and invalidate bits; the nested 0x15 test narrows
        // this to the alpha inputs.
        if ((dirtyFlags & 0x1dL) != 0) {

            // Visibility is derived as alpha != 0f: an alpha of 0.5 gives true, while exactly 0f,
            // which is also the value when vm is null, gives false.
            if ((dirtyFlags & 0x15L) != 0) {

                if (vm != null) {
                    // read vm.miniPlayerAlpha
                    vmMiniPlayerAlpha = vm.getMiniPlayerAlpha();
                }


                // read vm.miniPlayerAlpha != 0f
                miniPlayerVisible = (vmMiniPlayerAlpha) != (0f);
            }
        }
        // 0x19 covers model, currentSong and invalidate. Example: a lone currentSong notification
        // gives 0x8, which passes this test but fails 0x15, so only the texts change.
        if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.currentSong
                    vmCurrentSong = vm.getCurrentSong();
                }


                // A null song leaves both strings null, and those nulls are still set on the text
                // views.
                if (vmCurrentSong != null) {
                    // read vm.currentSong.artistsString
                    moeCurrentSongString = vmCurrentSong.getArtistsString();
                    // read vm.currentSong.titleString
                    moeCurrentSongTitleString = vmCurrentSong.getTitleString();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // View.setAlpha exists from API 11 onward, so older builds skip it and get only the
            // visibility call.
            if (getBuildSdkInt() >= 11) {

                    this.mboundView0.setAlpha(vmMiniPlayerAlpha);
            }
            // The derived boolean, not the raw alpha, is what BaseViewModel.setVisibility
            // receives.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView0, miniPlayerVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The title goes to the first text view and the artists string to the second.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, moeCurrentSongTitleString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, moeCurrentSongString);
        }
        // 0x11 covers model or invalidate, so the child gets the model only on a model swap, a
        // whole-object change or a full invalidate, not on the named property changes.
        if ((dirtyFlags & 0x11L) != 0) {

                this.miniAlbumArt.setVm(vm);
        }
        // Always flushes the child so its own pending work runs in this pass.
        executeBindingsOn(miniAlbumArt);
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): miniAlbumArt
        flag 2 (0x4L): vm.miniPlayerAlpha
        flag 3 (0x8L): vm.currentSong
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
