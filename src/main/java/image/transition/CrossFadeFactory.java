/*
 * Chooses how a loaded Drawable appears: no animation when it came from the memory cache,
 * otherwise a CrossFadeTransition. That transition is created on first use and reused by later
 * calls. The builder defaults the duration to 300 ms. Its isCrossFadeEnabled flag is false unless
 * the public field is set before build().
 */
package image.transition;

import android.graphics.drawable.Drawable;

import load.SourceKind;

public class CrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;
    public final boolean isCrossFadeEnabled;
    public CrossFadeTransition cachedTransition;

    public static class CrossFadeFactoryBuilder {
        public final int duration;
        public boolean isCrossFadeEnabled;

        public CrossFadeFactoryBuilder() {
            this(300);
        }

        public CrossFadeFactoryBuilder(int duration) {
            this.duration = duration;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, isCrossFadeEnabled);
        }
    }


    public CrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.isCrossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(SourceKind dataSource, boolean isFirstResource) {
        // isFirstResource is ignored; only the data source decides. A memory-cache hit shows the
        // image at once, while any other source fades in.
        return dataSource == SourceKind.MEMORY_CACHE
                ? NoTransition.get()
                : getTransition();
    }

    /**
     * Lazily creates one instance per factory; the check is not synchronised.
     */
    public final Transition<Drawable> getTransition() {
        if (cachedTransition == null) {
            cachedTransition = new CrossFadeTransition(duration, isCrossFadeEnabled);
        }
        return cachedTransition;
    }
}
