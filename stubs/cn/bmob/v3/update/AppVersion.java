// Stand-in for the Bmob SDK's cn.bmob.v3.update.AppVersion (the cloud's table of released versions).
package cn.bmob.v3.update;

import cn.bmob.v3.BmobObject;

public class AppVersion extends BmobObject {
    private String platform;
    private String channel;
    private String version;
    private Integer version_i;
    private String update_log;
    private String android_url;
    private String target_size;
    private boolean isforce;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public Integer getVersion_i() {
        return version_i;
    }

    public void setVersion_i(Integer version_i) {
        this.version_i = version_i;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getTarget_size() {
        return target_size;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public boolean getIsforce() {
        return isforce;
    }
}
