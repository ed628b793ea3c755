/*
 * Binds the radio view model's album art to a single ImageView that is the layout's root. setVm
 * registers the model in observed slot 0, so its property changes reach onFieldChange and then
 * onChangeVm, which set dirty bits. requestRebind later runs executeBindings, which takes and
 * clears those bits. If any bit was set, it copies getAlbumArt into the view.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AlbumArtBindingImpl extends AlbumArtBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView0;

    public AlbumArtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds one view, the root, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AlbumArtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0: the vm.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The constructor ends with a full invalidate, so the first pass binds even before any vm
        // is set, which gives a null bitmap.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means full invalidate. 0x1 is vm replaced and 0x2 is vm.albumArt.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the vm id is accepted. Any other id returns false, so the caller knows that this
        // binding has no such variable.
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
    public void setVm(@Nullable me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm) {
        // Moves the property observer from the previous model to this one; a null model only
        // removes it.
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
        }
        return false;
    }
    private boolean onChangeVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm, int fieldId) {
        // A change to all properties counts as a replaced model, bit 0x1.
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == me.dorlato.moemoekyun.BR.albumArt) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other properties of the model, such as currentSong, leave the flags alone and cause no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the lock. A change that lands during binding
            // then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;
        android.graphics.Bitmap vmAlbumArt = null;

        // The mask 0x7 covers all three bits, so each cause re-reads the art. A vm.albumArt change
        // sets 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                if (vm != null) {
                    // read vm.albumArt
                    vmAlbumArt = vm.getAlbumArt();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A null bitmap clears the image.
            this.mboundView0.setImageBitmap(vmAlbumArt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
