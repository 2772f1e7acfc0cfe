/*
 * Places a custom view, given as a layout resource or a View, in a BaseDialog's content layout,
 * and reads it back. The padding choice goes into the dialog's extras, and with dialogWrapContent
 * the dialog width follows the view's measured width. The reading property throws when no custom
 * view was set.
 */
package ui.dialog

import android.view.View
import androidx.annotation.CheckResult
import androidx.annotation.LayoutRes
import core.BaseDialog
import utils.DialogUtils

fun BaseDialog.customView(
        @LayoutRes layoutRes: Int? = null,
        view: View? = null,
        wrapInScrollView: Boolean = false,
        noVerticalPadding: Boolean = false,
        waitForPositiveButton: Boolean = false,
        dialogWrapContent: Boolean = false
): BaseDialog {
    DialogUtils.checkCustomView("customView", view, layoutRes)
    extras.put("md.custom_view_no_vertical_padding", noVerticalPadding)
    if (dialogWrapContent) {
        updateDimensions(width = 0) // width is updated again once the view has been measured
    }
    val customView = dialogView.contentLayout.inflateCustomView(
            layoutRes,
            view,
            wrapInScrollView,
            noVerticalPadding,
            waitForPositiveButton
    )
    if (dialogWrapContent) {
        // Runs after layout, so measuredWidth holds the view's real width rather than zero.
        DialogUtils.afterMeasure(customView) { updateDimensions(width = it.measuredWidth) }
    }
    return this
}

/**
 * Throws IllegalStateException when the content layout has no custom view, meaning customView was
 * never called on this dialog.
 */
@get:CheckResult
val BaseDialog.customView: View
    get() = dialogView.contentLayout.customView ?: throw IllegalStateException("You have not setup this dialog as a customView dialog.")
