/*
 * Binds a RadioViewModel to the landscape now-playing layout, which nests the same three included
 * layouts as NowPlayingFullBindingImpl but places them under a guideline. Views are mapped into a
 * six-slot array, the root is kept, the child bindings are linked and a full invalidate is queued.
 * Swapping the model, or a whole-object change of a child or of the model, sets bits in
 * mDirtyFlags. executeBindings takes a snapshot of these bits and clears them, hands vm to every
 * child when the vm or invalidate bit is set, and flushes all three children.
 */
package me.dorlato.moemoekyun.databinding;

public class NowPlayingFullBindingLandImpl extends NowPlayingFullBinding  {

    /**
     * Six slots: the root, the song-info wrapper, the three included bindings and the guideline.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The root (slot 0) hosts album_art_card, which is bound into slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"album_art_card"},
            new int[] {2},
            new int[] {me.dorlato.moemoekyun.R.layout.album_art_card});
        // The wrapper in slot 1 hosts both radio_songs (slot 3) and radio_controls (slot 4), so in
        // this layout the songs and the controls share one parent.
        sIncludes.setIncludes(1, 
            new String[] {"radio_songs", "radio_controls"},
            new int[] {3, 4},
            new int[] {me.dorlato.moemoekyun.R.layout.radio_songs,
                me.dorlato.moemoekyun.R.layout.radio_controls});
        // The guideline has no binding expression and is found by its id instead, landing in slot
        // 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(me.dorlato.moemoekyun.R.id.guideline, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NowPlayingFullBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The six-entry array passed on must agree by index with sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NowPlayingFullBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Here the guideline argument is a real view from slot 5; the 4 still counts local fields
        // 0 to 3.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (me.dorlato.moemoekyun.databinding.AlbumArtCardBinding) bindings[2]
            , (me.dorlato.moemoekyun.databinding.RadioControlsBinding) bindings[4]
            , (android.view.View) bindings[1]
            , (me.dorlato.moemoekyun.databinding.RadioSongsBinding) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that the view lookup relied on.
        this.mboundView0.setTag(null);
        setContainedBinding(this.radioAlbumArt);
        setContainedBinding(this.radioControls);
        this.radioSongInfoWrapper.setTag(null);
        setContainedBinding(this.radioSongs);
        setRootTag(root);
        // Replaces the all-ones starting flags with the single invalidate bit and invalidates each
        // child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        radioAlbumArt.invalidateAll();
        radioSongs.invalidateAll();
        radioControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (radioAlbumArt.hasPendingBindings()) {
            return true;
        }
        if (radioSongs.hasPendingBindings()) {
            return true;
        }
        if (radioControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
        // Registers the model under local id 3 before storing it, so notifications from the new
        // model reach onChangeVm and set bit 0x8.
        updateRegistration(3, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(me.dorlato.moemoekyun.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRadioAlbumArt((me.dorlato.moemoekyun.databinding.AlbumArtCardBinding) object, fieldId);
            case 1 :
                return onChangeRadioSongs((me.dorlato.moemoekyun.databinding.RadioSongsBinding) object, fieldId);
            case 2 :
                return onChangeRadioControls((me.dorlato.moemoekyun.databinding.RadioControlsBinding) object, fieldId);
            case 3 :
                return onChangeVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRadioAlbumArt(me.dorlato.moemoekyun.databinding.AlbumArtCardBinding RadioAlbumArt, int fieldId) {
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRadioSongs(me.dorlato.moemoekyun.databinding.RadioSongsBinding RadioSongs, int fieldId) {
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRadioControls(me.dorlato.moemoekyun.databinding.RadioControlsBinding RadioControls, int fieldId) {
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm, int fieldId) {
        // A named property change on the model returns false, so only a whole-object notification
        // causes a rebind from here.
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the flags under one lock, so bits set during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;

        // Example: a full invalidate leaves 0x10, and 0x10 & 0x18 = 0x10, so the children get vm
        // again; a change from songs alone (0x2) gives 0 and skips the setVm calls.
        if ((dirtyFlags & 0x18L) != 0) {
            this.radioAlbumArt.setVm(vm);
            this.radioControls.setVm(vm);
            this.radioSongs.setVm(vm);
        }
        // Runs whatever the bits are, in the order album art, songs, controls.
        executeBindingsOn(radioAlbumArt);
        executeBindingsOn(radioSongs);
        executeBindingsOn(radioControls);
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): radioAlbumArt
        flag 1 (0x2L): radioSongs
        flag 2 (0x4L): radioControls
        flag 3 (0x8L): vm
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
