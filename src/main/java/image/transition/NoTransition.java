package image.transition;

import load.SourceKind;

public class NoTransition<R> implements Transition<R> {
    
    public static final NoTransition<?> a = new NoTransition<>();
    public static final TransitionFactory<?> b = new NoTransition.a_2<>();
    
    
    public static <R> Transition<R> b() {
        return (Transition<R>) a;
    }
    public static <R> TransitionFactory<R> c() {
        return (TransitionFactory<R>) b;
    }
    
    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        return false;
    }
    
    public static class a_2<R> implements TransitionFactory<R> {
        
        @Override
        public Transition<R> build(SourceKind dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.a;
        }
    }
}
