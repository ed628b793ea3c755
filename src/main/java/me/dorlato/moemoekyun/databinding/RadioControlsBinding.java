/*
 * Base type for the playback controls binding: it exposes the favorite, history and play/pause
 * buttons and the requested-by text view as final fields set once by the constructor. It keeps the
 * RadioViewModel in mVm for subclasses, which must implement setVm to supply it.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

public abstract class RadioControlsBinding extends ViewDataBinding {
  public final ImageButton favoriteBtn;

  public final ImageButton historyBtn;

  public final FloatingActionButton playPauseBtn;

  public final TextView requestedBy;

  protected RadioViewModel mVm;

  protected RadioControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton favoriteBtn, ImageButton historyBtn, FloatingActionButton playPauseBtn,
      TextView requestedBy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteBtn = favoriteBtn;
    this.historyBtn = historyBtn;
    this.playPauseBtn = playPauseBtn;
    this.requestedBy = requestedBy;
  }

  public abstract void setVm(RadioViewModel vm);
}
