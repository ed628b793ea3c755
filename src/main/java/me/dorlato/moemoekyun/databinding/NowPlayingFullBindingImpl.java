/*
 * Binds a RadioViewModel to the portrait now-playing layout, which nests three included layouts
 * (album art card, song list and controls) and hands the same model to each. The constructor maps
 * the inflated views into a six-slot array, keeps the root and a frame container, links the child
 * bindings and queues a full invalidate. setVm and whole-object change notifications set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits and
 * clears them, passes vm to the children only when the vm or invalidate bit is set, and then
 * flushes every child.
 */
package me.dorlato.moemoekyun.databinding;

public class NowPlayingFullBindingImpl extends NowPlayingFullBinding  {

    /**
     * Describes which views host included layouts; the 6 is the size of the binding array that
     * mapBindings fills.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The root view (slot 0) hosts radio_controls, whose binding is stored in slot 5.
        sIncludes.setIncludes(0, 
            new String[] {"radio_controls"},
            new int[] {5},
            new int[] {me.dorlato.moemoekyun.R.layout.radio_controls});
        // Slot 1, later cast to the song-info wrapper View, hosts album_art_card in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"album_art_card"},
            new int[] {3},
            new int[] {me.dorlato.moemoekyun.R.layout.album_art_card});
        // Slot 2, the FrameLayout, hosts radio_songs in slot 4.
        sIncludes.setIncludes(2, 
            new String[] {"radio_songs"},
            new int[] {4},
            new int[] {me.dorlato.moemoekyun.R.layout.radio_songs});
        // No view is found by id alone in this layout, so the guideline argument passed to the
        // superclass is null.
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.FrameLayout mboundView2;

    public NowPlayingFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings walks the inflated tree and returns the array that the private constructor
        // unpacks by index, so the slot numbers here must match sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NowPlayingFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 4 is the number of locally observed fields, matching ids 0 to 3 in onFieldChange and
        // flag bits 0x1 to 0x8.
        super(bindingComponent, root, 4
            , null, (me.dorlato.moemoekyun.databinding.AlbumArtCardBinding) bindings[3]
            , (me.dorlato.moemoekyun.databinding.RadioControlsBinding) bindings[5]
            , (android.view.View) bindings[1]
            , (me.dorlato.moemoekyun.databinding.RadioSongsBinding) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Links each included binding to this one as its container.
        setContainedBinding(this.radioAlbumArt);
        setContainedBinding(this.radioControls);
        this.radioSongInfoWrapper.setTag(null);
        setContainedBinding(this.radioSongs);
        setRootTag(root);
        // Starts with a full invalidate so that the first executeBindings hands the model to every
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
        // Registers the new model under local id 3 so that its notifications arrive in
        // onFieldChange case 3 and map to bit 0x8.
        updateRegistration(3, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies BR.vm so that observers of this binding see the swap; requestRebind then
        // schedules executeBindings.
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
        // Only a whole-object change (BR._all) marks the child dirty; a change to a single field
        // of it returns false and sets nothing.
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
        // A named property notification from the model returns false and sets no bit; only BR._all
        // reaches executeBindings.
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
        // Takes the snapshot and clears the flags under the lock, so changes that arrive during
        // the rebind set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;

        // 0x18 is vm (0x8) plus invalidateAll (0x10). Example: after setVm alone the snapshot is
        // 0x8, and 0x8 & 0x18 is non-zero, so all three children get the model; if only the album
        // art child changed (0x1), the result is 0 and no setVm runs.
        if ((dirtyFlags & 0x18L) != 0) {
            this.radioAlbumArt.setVm(vm);
            this.radioControls.setVm(vm);
            this.radioSongs.setVm(vm);
        }
        // Children are flushed whatever bits were set, so their own pending changes apply in this
        // same pass.
        executeBindingsOn(radioAlbumArt);
        executeBindingsOn(radioSongs);
        executeBindingsOn(radioControls);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10 before
     * the first bind.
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
