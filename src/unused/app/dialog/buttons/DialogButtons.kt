/*
 * Finds a dialog's action button by the DialogAction's index in its buttons layout, then reads its
 * visibility or sets whether it is enabled. The lookup throws IllegalStateException when no
 * buttons layout or button array is attached.
 */
package app.dialog.buttons

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import dialog.DialogAction
import dialog.MaterialDialog
import util.isVisible

internal fun getActionButton(
    dialog: MaterialDialog,
    which: DialogAction
): DialogActionButton =
    dialog.view.buttonsLayout?.actionButtons?.get(which.index)
        ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")

internal fun isActionButtonVisible(
    dialog: MaterialDialog,
    which: DialogAction
): Boolean = getActionButton(dialog, which).isVisible()

/**
 * Returns false when there is no buttons layout, instead of throwing.
 */
internal val MaterialDialog.hasVisibleButtons: Boolean get() = this.view.buttonsLayout?.visibleButtons?.isNotEmpty() ?: false

internal fun setActionButtonEnabled(
    dialog: MaterialDialog,
    which: DialogAction,
    enabled: Boolean,
) {
    getActionButton(dialog, which).apply { isEnabled = enabled }
}
