/*
 * Stand-in for androidx.databinding.DataBindingUtil of the data-binding runtime, which no registry
 * here serves. Where the real one asks the compiler's generated mapper, this one names the binding
 * class from the root's layout/NAME_0 tag: PACKAGE.databinding.NameBinding[Qualifier]Impl.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // In this stub only the last child that the parent gained is bound. When an inflation adds
        // several views to the parent, the public DataBindingUtil binds all of the added views as
        // one binding.
        if (parent != null && attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(null, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        String tag = (String) root.getTag();
        StringBuilder name = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        String folder = tag.substring(0, tag.indexOf('/'));
        camel(name, tag.substring(folder.length() + 1, tag.length() - 2));
        name.append("Binding");
        camel(name, folder.substring("layout".length()));
        name.append("Impl");
        try {
            return (T) Class.forName(name.toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for layout " + tag, e);
        }
    }

    private static void camel(StringBuilder out, String words) {
        for (String word : words.split("[_-]")) {
            if (!word.isEmpty()) {
                out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
    }
}
