/*
 * Holds the full player layout's included bindings for album art, controls and songs, plus the
 * song info wrapper view, each assigned once by the constructor, and a bindable RadioViewModel
 * that subclasses store through setVm.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

public abstract class NowPlayingFullBinding extends ViewDataBinding {
  @NonNull
  public final AlbumArtCardBinding radioAlbumArt;

  @NonNull
  public final RadioControlsBinding radioControls;

  @NonNull
  public final View radioSongInfoWrapper;

  @NonNull
  public final RadioSongsBinding radioSongs;

  /**
   * Only declared here; subclasses assign it in setVm.
   */
  @Bindable
  protected RadioViewModel mVm;

  protected NowPlayingFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline helperHorizontal, AlbumArtCardBinding radioAlbumArt, RadioControlsBinding radioControls,
      View radioSongInfoWrapper, RadioSongsBinding radioSongs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioAlbumArt = radioAlbumArt;
    this.radioControls = radioControls;
    this.radioSongInfoWrapper = radioSongInfoWrapper;
    this.radioSongs = radioSongs;
  }

  public abstract void setVm(@Nullable RadioViewModel vm);
}
