// Stand-in for the Taobao SDK's image binder: loads a picture from a URL into a view.
package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageBinder {

    /** Told about loading progress and the loaded picture; return true when it has shown it itself. */
    public interface ImageBinderListener {
        boolean onProgressBind(String url, Drawable drawable, View view);

        boolean onImageBind(String url, boolean success, Drawable drawable, View view);
    }

    public abstract boolean setImageDrawable(String url, ImageView view);
}
