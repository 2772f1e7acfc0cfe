/*
 * Wraps the cloud SDK's current user and loads avatar pictures. getUser never returns null, and
 * loadAvatar fetches and decodes on a new thread, then hands the bitmap to the main thread.
 */
package v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivarex.notice.model.MyUser;

import java.io.InputStream;
import java.net.URL;

import cn.bmob.v3.BmobUser;

/**
 * The logged-in user; a blank user (no open id, no VIP) while nobody is logged in.
 */
public class CurrentUser {

    public static MyUser getUser() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // A logged-out caller gets a new blank MyUser on every call, so fields set on it are lost
        // by the next call.
        return user != null ? user : new MyUser();
    }

    /** Shows the placeholder, then the picture at url once it is loaded. */
    public static void loadAvatar(Context context, final String url, final ImageView view, int placeholder) {
        // The placeholder is set before anything else, and it stays when the URL is empty or the
        // load or decode fails.
        view.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, so the bitmap is posted to
                        // the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
