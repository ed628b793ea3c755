/* Stand-in for the data-binding compiler's DataBindingComponent: the app's layouts use no component. */
package androidx.databinding;

public interface DataBindingComponent {
}
