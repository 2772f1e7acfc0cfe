/*
 * Contract for animating a new resource into a view through an adapter that reads and replaces the
 * view's drawable; the boolean return tells whether the transition set the drawable.
 */
package image.transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface Transition<R> {

    interface ViewAdapter {
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);

    }

    boolean transition(R current, ViewAdapter adapter);
}
