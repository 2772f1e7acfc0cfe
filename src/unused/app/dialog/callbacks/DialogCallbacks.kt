/*
 * Calls each callback in list order with the same dialog; an empty list does nothing.
 */
package app.dialog.callbacks

import dialog.MaterialDialog

/** @suppress */
internal fun invokeCallbacks(
    callbacks: List<Function1<MaterialDialog, Unit>>,
    dialog: MaterialDialog,
) {
    for (callback in callbacks) {
        callback.invoke(dialog)
    }
}
