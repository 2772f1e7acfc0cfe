/*
 * Creates the Transition to use for a resource, based on where it was loaded from and whether it
 * is the first resource.
 */
package image.transition;

import load.SourceKind;

public interface TransitionFactory<R> {
    Transition<R> build(SourceKind dataSource , boolean isFirstResource);
}
