// Stand-in for the Bmob SDK's cn.bmob.v3.BmobUser (the cloud's user table, "_User"). Users are
// rows of the in-memory BmobObject store; login checks a stored row, third-party login finds or
// adds the row of that account; the logged-in user is kept in memory.
package cn.bmob.v3;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    /**
     * Lost when the process ends, unlike the SDK, which keeps the logged-in user cached on the
     * device between runs.
     */
    private static BmobUser current;

    private String username;
    private String password;
    private String authData;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Logs in with this object's username and password. */
    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> listener) {
        List<BmobObject> rows = rows(BmobUser.class);
        for (BmobObject row : rows == null ? Collections.<BmobObject>emptyList() : rows) {
            BmobUser user = (BmobUser) row;
            if (username != null && username.equals(user.username) && password != null && password.equals(user.password)) {
                current = copy(user, getClass());
                listener.done((T) current, null);
                return;
            }
        }
        listener.done(null, new BmobException(101, "username or password incorrect."));
    }

    /** Logs in with a third-party account, adding its user on the first login. */
    public static void loginWithAuthData(BmobThirdUserAuth authInfo, LogInListener<JSONObject> listener) {
        JSONObject data;
        try {
            data = new JSONObject().put(authInfo.snsType, new JSONObject()
                    .put("openid", authInfo.userId)
                    .put("access_token", authInfo.accessToken)
                    .put("expires_in", authInfo.expiresIn));
        } catch (JSONException e) {
            listener.done(null, new BmobException(9015, e.getMessage()));
            return;
        }
        BmobUser found = null;
        List<BmobObject> rows = rows(BmobUser.class);
        for (BmobObject row : rows == null ? Collections.<BmobObject>emptyList() : rows) {
            BmobUser user = (BmobUser) row;
            try {
                if (user.authData != null && authInfo.userId.equals(new JSONObject(user.authData)
                        .getJSONObject(authInfo.snsType).getString("openid"))) found = user;
            } catch (JSONException ignored) {
                // another account's data
            }
        }
        if (found == null) {
            found = new BmobUser();
            found.username = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            found.authData = data.toString();
            found.insert();
        } else {
            found.authData = data.toString();
        }
        current = copy(found, found.getClass());
        listener.done(data, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCurrentUser(Class<T> cls) {
        if (current == null) return null;
        if (!cls.isInstance(current)) current = (BmobUser) copy(current, cls);
        return (T) current;
    }

    /** Reads the logged-in user's row again. */
    @SuppressWarnings("unchecked")
    public static <T> void fetchUserInfo(FetchUserInfoListener<T> listener) {
        BmobObject row = current == null ? null : row(BmobUser.class, current.getObjectId());
        if (row == null) {
            listener.done(null, new BmobException(current == null ? 9024 : 101, current == null ? "not login" : "user not found"));
            return;
        }
        Class<T> cls = typeOf(listener);
        current = (BmobUser) copy(row, cls);
        listener.done((T) current, null);
    }

    public static boolean isLogin() {
        return current != null;
    }

    public static void logOut() {
        current = null;
    }

    public static class BmobThirdUserAuth {
        final String snsType;
        final String accessToken;
        final String expiresIn;
        final String userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }
    }
}
