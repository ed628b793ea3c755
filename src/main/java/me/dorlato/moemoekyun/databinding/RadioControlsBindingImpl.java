/*
 * Binds a RadioViewModel to a radio control bar: favorite and history buttons, a listener count,
 * and an event-or-requester label with its icon. The view model is the one observed object (local
 * field 0). setVm and its property callbacks only set bits in mDirtyFlags and ask for a rebind;
 * executeBindings later takes a snapshot of those bits and refreshes only the views whose inputs
 * changed. Bits 0x1 to 0x20 stand for the whole view model and its currentSong, favorited,
 * listeners, event and requester properties, and 0x40 for a full invalidation. Higher bits are set
 * only inside executeBindings, to record which branch of a conditional was taken.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import me.dorlato.moemoekyun.BR;
import me.dorlato.moemoekyun.R;

public class RadioControlsBindingImpl extends RadioControlsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The play/pause button has an id but no binding expression, so it is found by id and
        // lands in slot 7 of the bindings array.
        sViewsWithIds.put(me.dorlato.moemoekyun.R.id.play_pause_btn, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;

    public RadioControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RadioControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, here only the view model; slots 2, 1, 7 and 6
        // become favoriteBtn, historyBtn, the play/pause button and requestedBy in the base class.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // The tags were only needed for mapBindings to locate the bound views, so they are cleared
        // once the views are captured.
        this.favoriteBtn.setTag(null);
        this.historyBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.requestedBy.setTag(null);
        setRootTag(root);
        // Queues the first pass, which binds every view even before setVm is called, using the
        // null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is in every variable mask tested in
                // executeBindings, so this bit alone refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included layouts here, so pending work means only a nonzero dirty mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id; the
            // argument is ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm) {
        // Moves the property listener from the previous view model to this one, so its later
        // property changes arrive through onFieldChange with local id 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true makes the base class schedule another binding pass; false means
                // the change is ignored.
                return onChangeVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as a new view
        // model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.currentSong) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.favorited) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.listeners) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.event) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.requester) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Properties this layout does not read leave the flags alone and report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during
            // binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;
        boolean vmCurrentSongNotNull = false;
        android.graphics.drawable.Drawable vmIsFavoritedDrawable = null;
        me.dorlato.moemoekyun.client.model.Event vmEvent = null;
        boolean vmEventNotNull = false;
        android.graphics.drawable.Drawable vmEventDrawable = null;
        java.lang.String vmListenersString = null;
        java.lang.String vmRequester = null;
        boolean vmRequesterNotNull = false;
        java.lang.String vmEventName = null;
        boolean requestedByVisible = false;
        java.lang.String requestedByVal = null;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x43 covers currentSong, a new view model and full invalidation; a null view model
            // counts as no current song.
            if ((dirtyFlags & 0x43L) != 0) {
                // read vm.currentSong != null
                vmCurrentSongNotNull = (vm != null ? vm.getCurrentSong() : null) != null;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                boolean vmIsFavorited = false;
                if (vm != null) {
                    // read vm.isFavorited
                    vmIsFavorited = vm.isFavorited();
                }
                // Bits 0x4000 and 0x2000 only record the branch taken; nothing below reads them.
                if (vmIsFavorited) {
                        dirtyFlags |= 0x4000L;
                } else {
                        dirtyFlags |= 0x2000L;
                }

                // read vm.isFavorited ? ic_star_24dp : ic_star_border_24dp
                vmIsFavoritedDrawable = AppCompatResources.getDrawable(favoriteBtn.getContext(), vmIsFavorited ? R.drawable.ic_star_24dp : R.drawable.ic_star_border_24dp);
            }
            // 0x71 also covers requester changes, because the label shows either the event or the
            // requester.
            if ((dirtyFlags & 0x71L) != 0) {
                if (vm != null) {
                    // read vm.event
                    vmEvent = vm.getEvent();
                }

                // read vm.event != null
                vmEventNotNull = vmEvent != null;
                // 0x100 and 0x80 only record the icon branch and are not read later.
                if ((dirtyFlags & 0x51L) != 0) {
                    if (vmEventNotNull) {
                            dirtyFlags |= 0x100L;
                    } else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // an event shows its name, otherwise the requester is shown
                if (vmEventNotNull) {
                        // 0x1000 gates reading the event name, and 0x200 with 0x800 gates reading
                        // the requester, so only the shown source is fetched. For example, with no
                        // event the flags gain 0x200 and 0x800, the requester is read, and the
                        // label shows it and is visible only if it is non-null.
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }

                if ((dirtyFlags & 0x51L) != 0) {
                    // read vm.event != null ? ic_event_24dp : ic_person_add_24dp
                    vmEventDrawable = AppCompatResources.getDrawable(mboundView5.getContext(), vmEventNotNull ? R.drawable.ic_event_24dp : R.drawable.ic_person_add_24dp);
                }
            }
            // With a null view model the count is shown as "0".
            if ((dirtyFlags & 0x49L) != 0) {
                // read String.valueOf(vm.listeners)
                vmListenersString = java.lang.String.valueOf(vm != null ? vm.getListeners() : 0);
            }
        }
        // This runs only when the event was null in this pass; the 0x200 check below repeats that
        // condition.
        if ((dirtyFlags & 0xa00L) != 0) {

                if (vm != null) {
                    // read vm.requester
                    vmRequester = vm.getRequester();
                }

                // read vm.requester != null
                vmRequesterNotNull = (dirtyFlags & 0x200L) != 0 && vmRequester != null;
        }
        // 0x1000 is set only when vmEvent was non-null, so the null test is a second guard.
        if ((dirtyFlags & 0x1000L) != 0 && vmEvent != null) {
            // read vm.event.name
            vmEventName = vmEvent.getName();
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // With an event the label is always visible and shows the event name, which may itself
            // be null; otherwise visibility follows whether a requester exists.
            requestedByVisible = vmEventNotNull ? true : vmRequesterNotNull;
            requestedByVal = vmEventNotNull ? vmEventName : vmRequester;
        }

        // batch finished
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.favoriteBtn, vmIsFavoritedDrawable);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // All three views share one visibility flag: whether a current song exists.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.favoriteBtn, vmCurrentSongNotNull);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.historyBtn, vmCurrentSongNotNull);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView3, vmCurrentSongNotNull);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmListenersString);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, vmEventDrawable);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // The event/requester icon and the label share one visibility flag.
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.mboundView5, requestedByVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestedBy, requestedByVal);
            me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.requestedBy, requestedByVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
