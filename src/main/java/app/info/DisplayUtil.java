/*
 * Converts dp to pixels in two ways: rounding with the app's display density, or truncating with
 * the system density.
 */
package app.info;

import android.content.res.Resources;
import android.util.TypedValue;

import com.mivarex.notice.App;

public class DisplayUtil {
    public static int dpToPx(float dip){
        //返回值四舍五入
        return (int) (App.instance().getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    public static int dpToPxSystem(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, Resources.getSystem().getDisplayMetrics());
    }

}
