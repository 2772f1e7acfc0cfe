/*
 * Builds an information-only dialog showing the price in yuan and the signed-in user's object id;
 * the fen amount is divided by 100 as a double, so 9800 shows as 98.0.
 */
package h3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import v2.CurrentUser;

/**
 * The manual way to pay: the price, and the account id to give the service when paying.
 * Nothing here changes the account; the service grants the VIP after the payment.
 */
public class ActivityDialog extends AlertDialog {

    public ActivityDialog(Activity activity, int priceFen) {
        super(activity);
        setTitle("人工开通");
        setMessage("金额：" + priceFen / 100d + "元\n账号ID：" + CurrentUser.getUser().getObjectId()
                + "\n请付款后联系客服并提供账号ID开通VIP");
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
