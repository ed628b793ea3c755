/*
 * Binds a RadioViewModel's current song to a small now-playing panel: a progress bar that shows
 * while no song is known, an alpha flag on the song container, and title and artist texts. It
 * observes the view model as local field 0. setVm and currentSong changes set bits 0x1 and 0x2,
 * invalidateAll sets 0x4, and executeBindings consumes them. The branch gated only by 0x4 marks
 * both texts as selected, so that happens on the first pass and after each full invalidation, not
 * on song changes.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class RadioSongsBindingImpl extends RadioSongsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public RadioSongsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RadioSongsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed object, the view model; slot 2 is the currentSong container.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            );
        this.currentSong.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks in executeBindings, so a full invalidation reruns
                // everything, including the selection step.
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
        boolean variableSet = true;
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
        // Moves the property listener to the new model so its currentSong changes reach
        // onChangeVm.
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
        // _all is handled like a new view model.
        if (fieldId == me.dorlato.moemoekyun.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == me.dorlato.moemoekyun.BR.currentSong) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other properties are not read by this layout, so they trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock; bits set during binding stay for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCurrentSongGetTitleString = null;
        java.lang.String vmCurrentSongGetArtistsString = null;
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;
        boolean vmCurrentSongNotNull = false;
        me.dorlato.moemoekyun.client.model.Song vmCurrentSong = null;
        boolean vmCurrentSongJavaLangObjectNull = false;

        // Any of the three bits does the same work and rereads currentSong; a null view model or
        // null song leaves both texts null, so null is written to them.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.currentSong
                    vmCurrentSong = vm.getCurrentSong();
                }

                if (vmCurrentSong != null) {
                    vmCurrentSongGetArtistsString = vmCurrentSong.getArtistsString();
                    vmCurrentSongGetTitleString = vmCurrentSong.getTitleString();
                }

                // read vm.currentSong != null
                vmCurrentSongNotNull = (vmCurrentSong) != (null);

                // read vm.currentSong == null
                vmCurrentSongJavaLangObjectNull = (vmCurrentSong) == (null);
        }

        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setAlpha(this.currentSong, vmCurrentSongNotNull);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView1, vmCurrentSongJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmCurrentSongGetTitleString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmCurrentSongGetArtistsString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // This runs only on full invalidation, with a fixed true, so it does not depend on the
            // view model.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setSelected(this.mboundView3, true);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setSelected(this.mboundView4, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
