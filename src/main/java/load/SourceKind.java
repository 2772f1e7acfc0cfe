/*
 * Has a single value, so memory-cache loads are the only kind marked.
 */
package load;

/** Where a loaded image came from; one from the memory cache is shown without a transition. */
public enum SourceKind {
    MEMORY_CACHE
}
