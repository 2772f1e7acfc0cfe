/*
 * A do-nothing transition shared as one instance, plus a factory that hands out that same instance
 * for every source. The generic casts hold because transition() never touches its R argument.
 * transition() returns false and leaves the adapter unchanged.
 */
package image.transition;

import load.SourceKind;

public class NoTransition<R> implements Transition<R> {
    
    public static final NoTransition<?> NO_ANIMATION = new NoTransition<>();
    public static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoAnimationFactory<>();
    
    
    public static <R> Transition<R> get() {
        return (Transition<R>) NO_ANIMATION;
    }
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) NO_ANIMATION_FACTORY;
    }
    
    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        return false;
    }
    
    public static class NoAnimationFactory<R> implements TransitionFactory<R> {
        
        @Override
        public Transition<R> build(SourceKind dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.NO_ANIMATION;
        }
    }
}
