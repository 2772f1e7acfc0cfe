package app.info;

/**
 * The WeChat open-platform app id, registered by the login, pay and refresh receivers.
 */
public class WxConfig {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
