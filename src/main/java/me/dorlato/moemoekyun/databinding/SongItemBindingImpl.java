/*
 * Shows a Song's title and artists in a list row. setSong stores the song, sets dirty bit 0x1 and
 * requests a rebind; invalidateAll sets 0x2. executeBindings reads both strings when either bit is
 * present and writes them to the two text views. Nothing is observed, so only a new setSong call
 * or invalidateAll refreshes the row.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SongItemBindingImpl extends SongItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public SongItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tagged views: the root layout and two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SongItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed objects, and no view is exposed to callers.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in the only mask used, 0x3, so a full invalidation rebinds both texts.
                mDirtyFlags = 0x2L;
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
        if (me.dorlato.moemoekyun.BR.song == variableId) {
            setSong((me.dorlato.moemoekyun.client.model.Song) variable);
        }
        else {
            // Unknown ids return false so callers can tell this layout lacks that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSong(@Nullable me.dorlato.moemoekyun.client.model.Song Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(me.dorlato.moemoekyun.BR.song);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change can trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the lock, so a setSong call during binding
            // queues another pass.
            mDirtyFlags = 0;
        }
        me.dorlato.moemoekyun.client.model.Song song = mSong;
        java.lang.String songArtistsString = null;
        java.lang.String songTitleString = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null song leaves both strings null, and null is then written to both text
                // views, replacing what was shown before.
                if (song != null) {
                    // read song.artistsString
                    songArtistsString = song.getArtistsString();
                    // read song.titleString
                    songTitleString = song.getTitleString();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, songTitleString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, songArtistsString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
