/*
 * Gives view models an observable base. bindable builds property delegates whose setter notifies
 * the listed binding ids, and the companion holds binding adapters for layout attributes. Images
 * load on a shared cached thread pool and come back through a main-thread Handler. imageUrls
 * remembers the last URL asked for each ImageView, so late results for older URLs are dropped.
 */
package me.dorlato.moemoekyun.viewmodel

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.databinding.BaseObservable
import androidx.databinding.BindingAdapter
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

open class BaseViewModel : BaseObservable() {

    /** A property whose setter notifies [ids]. */
    protected fun <T> bindable(initial: T, vararg ids: Int): ReadWriteProperty<Any?, T> =
        Delegates.observable(initial) { _, _, _ -> ids.forEach(::notifyPropertyChanged) }

    companion object {
        private val loader = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Weak keys let a view that is gone be collected without its entry being removed.
         */
        private val imageUrls = WeakHashMap<ImageView, String>()

        /** Loads the image at [url] off the main thread and hands it (null when it fails) back on it. */
        @JvmStatic
        fun loadBitmap(url: String, onLoaded: (Bitmap?) -> Unit) {
            loader.execute {
                // Any failure, whether from a bad URL, the network or decoding, becomes a null
                // bitmap.
                val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                // The callback is posted to the main looper because it touches views.
                mainHandler.post { onLoaded(bitmap) }
            }
        }

        @JvmStatic
        @BindingAdapter("visible")
        fun setVisibility(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        @BindingAdapter("opaque")
        fun setAlpha(view: View, opaque: Boolean) {
            view.alpha = if (opaque) 1f else 0.5f
        }

        @JvmStatic
        @BindingAdapter("selected")
        fun setSelected(view: View, selected: Boolean) {
            view.isSelected = selected
        }

        @JvmStatic
        @BindingAdapter("imageUrl")
        fun loadImage(view: ImageView, url: String?) {
            // A rebind with the same URL does nothing, so the shown image is not cleared and
            // loaded again.
            if (imageUrls[view] == url) return
            view.setImageDrawable(null)
            if (url == null) {
                imageUrls.remove(view)
                return
            }
            imageUrls[view] = url
            // Checked again on arrival: after requests for A and then B, a late result for A finds
            // B stored and is ignored.
            loadBitmap(url) { bitmap -> if (imageUrls[view] == url) view.setImageBitmap(bitmap) }
        }

        @JvmStatic
        @BindingAdapter("backgroundColorTransition")
        fun transitionBackgroundColor(view: View, color: Int) {
            // Without a plain colour background, the animation runs from the target colour to
            // itself, so the background simply takes that colour.
            val from = (view.background as? ColorDrawable)?.color ?: color
            ValueAnimator.ofArgb(from, color).apply {
                addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            }.start()
        }
    }
}
