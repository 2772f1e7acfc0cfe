/*
 * Receives the server time after a successful payment, computes the new VIP expiry and saves the
 * user through CloudService.updateUserInfo with a VipResultCallback. Server time arrives in
 * seconds and is scaled to milliseconds to compare with the stored expiry. vipDuration is also in
 * seconds.
 */
package app.info;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.mivarex.notice.App;
import com.mivarex.notice.model.MyUser;

import java.util.Date;

public class VipTimeUpdater extends QueryListener<Long> {

    public final PayRunnable payRunnable;
    public final MyUser user;

    public VipTimeUpdater(PayRunnable payRunnable, MyUser myUser) {
        this.payRunnable = payRunnable;
        this.user = myUser;
    }

    @Override
    public void done(Long servertime, BmobException e) {
        if (e == null) {
            if (user.getVipdate() != null) {
                Date date1 = user.getVipdate().getDate();
                long cha = BmobDate.getTimeStamp(date1);
                // Example: servertime 1000 is 1,000,000 ms. A stored expiry of 500,000 ms is in
                // the past, so with vipDuration 86400 the new expiry is 1,000,000 + 86,400,000 =
                // 87,400,000 ms.
                if ((servertime * 1000) > cha) {
                    //服务器时间比vip过期时间晚，vip已经过期了
                    long newdate = servertime * 1000 + payRunnable.vipDuration * 1000;
                    Date dt = new Date(newdate);
                    user.setVipdate(new BmobDate(dt));
                } else {
                    //服务器时间比vip过期时间早，vip还处于有效期，在之前基础上增加
                    long newdate = BmobDate.getTimeStamp(user.getVipdate().getDate()) + payRunnable.vipDuration * 1000;
                    Date dt = new Date(newdate);

                    user.setVipdate(new BmobDate(dt));
                    String log = user.getVipdate().getDate() + "   ffjk " + (servertime * 1000l);
                }
            } else {
                // 在现在的时间上增加
                long newdate = servertime * 1000 + payRunnable.vipDuration * 1000;
                Date dt = new Date(newdate);
                user.setVipdate(new BmobDate(dt));
            }
            CloudService.getInstance().updateUserInfo(user, new VipResultCallback(this));

        } else {
            payRunnable.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.showToast("请联系客服反馈");
                }
            });

            String log = "获取服务器时间失败:" + e.getMessage();
        }
    }

}
