/*
 * Fills the song details view from a Song plus two flags: the title, "artists · duration", albums
 * and sources (falling back to a blank-info string), album art from a URL, and a favorite button
 * whose text and icon follow the favorite flag. Nothing is observed. Each setter stores its value,
 * sets one dirty bit (0x1 favorite, 0x2 song, 0x4 signed-in) and requests a rebind, while
 * invalidateAll sets 0x8. executeBindings then updates each group of views only when that group's
 * bit or 0x8 is present.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import me.dorlato.moemoekyun.BR;
import me.dorlato.moemoekyun.R;

public class SongDetailsBindingImpl extends SongDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public SongDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views carry binding tags in slots 0 to 7; no view is found by id alone, so the
        // lookup table is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SongDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed objects; slots 1, 7 and 6 are the album art, the favorite button
        // and the request button.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            );
        this.albumArt.setTag(null);
        this.favoriteBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.requestBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask tested in executeBindings, so a full invalidation refreshes
                // all views and also sets the request icon.
                mDirtyFlags = 0x8L;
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
        if (BR.isFavorite == variableId) {
            // The cast unboxes, so a null or non-Boolean argument throws instead of being ignored.
            setIsFavorite((boolean) variable);
        }
        else if (BR.song == variableId) {
            setSong((me.dorlato.moemoekyun.client.model.Song) variable);
        }
        else if (BR.isAuthenticated == variableId) {
            setIsAuthenticated((boolean) variable);
        }
        else {
            // Unknown ids return false so callers can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFavorite(boolean IsFavorite) {
        this.mIsFavorite = IsFavorite;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isFavorite);
        super.requestRebind();
    }

    @Override
    public void setSong(@Nullable me.dorlato.moemoekyun.client.model.Song Song) {
        // Only the reference is stored, so if the same Song object changes internally, the views
        // update only after another setSong or invalidateAll.
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.song);
        super.requestRebind();
    }

    @Override
    public void setIsAuthenticated(boolean IsAuthenticated) {
        this.mIsAuthenticated = IsAuthenticated;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isAuthenticated);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed objects there are no field ids to route, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the lock, so setters called during binding
            // queue another pass.
            mDirtyFlags = 0;
        }
        boolean isFavorite = mIsFavorite;
        me.dorlato.moemoekyun.client.model.Song song = mSong;
        boolean isAuthenticated = mIsAuthenticated;
        java.lang.String favoriteBtnText = null;
        android.graphics.drawable.Drawable favoriteBtnIcon = null;
        java.lang.String songTitleString = null;
        java.lang.String songAlbumsString = null;
        java.lang.String songSourcesString = null;
        java.lang.String songAlbumArtUrl = null;
        java.lang.String songArtistsDurationString = null;
        boolean songSourcesStringNull = false;
        boolean songAlbumsStringNull = false;
        java.lang.String mboundView4Text = null;
        java.lang.String mboundView5Text = null;

        // 0x9 means the favorite flag changed or a full invalidation; both the string and the icon
        // are looked up through the favorite button's own resources.
        if ((dirtyFlags & 0x9L) != 0) {
                // Bits 0x10 to 0x80 only record this branch and are not read afterwards.
                if (isFavorite) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }

                // read isFavorite ? action_unfavorite : action_favorite
                favoriteBtnText = favoriteBtn.getResources().getString(isFavorite ? R.string.action_unfavorite : R.string.action_favorite);

                // read isFavorite ? ic_star_24dp : ic_star_border_24dp
                favoriteBtnIcon = AppCompatResources.getDrawable(favoriteBtn.getContext(), isFavorite ? R.drawable.ic_star_24dp : R.drawable.ic_star_border_24dp);
        }
        // 0xa means a song change or a full invalidation; with a null song every getter result
        // stays null.
        if ((dirtyFlags & 0xaL) != 0) {
                java.lang.String songDurationString = null;
                java.lang.String songArtistsString = null;

                if (song != null) {
                    // read song.durationString
                    songDurationString = song.getDurationString();
                    // read song.sourcesString
                    songSourcesString = song.getSourcesString();
                    // read song.titleString
                    songTitleString = song.getTitleString();
                    // read song.albumsString
                    songAlbumsString = song.getAlbumsString();
                    // read song.artistsString
                    songArtistsString = song.getArtistsString();
                    // read song.albumArtUrl
                    songAlbumArtUrl = song.getAlbumArtUrl();
                }


                // read song.sourcesString == null
                songSourcesStringNull = (songSourcesString) == (null);

                // read song.albumsString == null
                songAlbumsStringNull = (songAlbumsString) == (null);

                // Bits 0x100 to 0x800 only record the null checks and are not read afterwards.
                if (songSourcesStringNull) {
                        dirtyFlags |= 0x800L;
                } else {
                        dirtyFlags |= 0x400L;
                }
                if (songAlbumsStringNull) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }


                // read song.artistsString + " \u00b7 " + song.durationString
                songArtistsDurationString = songArtistsString + " \u00b7 " + songDurationString;


                // read song.albumsString == null ? song_info_blank : song.albumsString
                mboundView4Text = ((songAlbumsStringNull) ? (mboundView4.getResources().getString(R.string.song_info_blank)) : (songAlbumsString));


                // read song.sourcesString == null ? song_info_blank : song.sourcesString
                mboundView5Text = ((songSourcesStringNull) ? (mboundView5.getResources().getString(R.string.song_info_blank)) : (songSourcesString));
        }

        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // The album art and all four texts refresh together on any song change.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.loadImage(this.albumArt, songAlbumArtUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, songTitleString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, songArtistsDurationString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, mboundView5Text);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both buttons follow only the signed-in flag, not whether a song is set.
            this.favoriteBtn.setEnabled(isAuthenticated);
            this.requestBtn.setEnabled(isAuthenticated);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favoriteBtn, favoriteBtnText);
            // The text and the icon come from the same flag, so the label and the star always
            // agree.
            this.favoriteBtn.setIcon(favoriteBtnIcon);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // This fixed icon is set only on full invalidation, since it depends on no variable.
            this.requestBtn.setIcon(AppCompatResources.getDrawable(requestBtn.getContext(), R.drawable.ic_play_arrow_24dp));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
