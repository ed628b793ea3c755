/*
 * Base type for the mini player binding: it exposes the included album art binding and the
 * play/pause button as final fields, and keeps the current RadioViewModel in mVm for subclasses,
 * which must implement setVm.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

public abstract class NowPlayingMiniBinding extends ViewDataBinding {
  public final AlbumArtBinding miniAlbumArt;

  public final ImageButton miniPlayPause;

  protected RadioViewModel mVm;

  protected NowPlayingMiniBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlbumArtBinding miniAlbumArt, ImageButton miniPlayPause) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miniAlbumArt = miniAlbumArt;
    this.miniPlayPause = miniPlayPause;
  }

  public abstract void setVm(RadioViewModel vm);
}
