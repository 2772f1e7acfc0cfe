/*
 * Holds the details of an app update: channel, version text and integer version, download url,
 * size text, change log and a force flag. Every field is public and also has a getter/setter pair,
 * so both paths read and write the same state. No values are checked or converted.
 */
package com.mivarex.notice.model;

public class AppVersion {

    public String channel;
    public boolean isforce;
    public String target_size;
    public String update_log;
    public String url;
    public String version;
    /**
     * The integer version is kept apart from the version text, and nothing here ties them
     * together, so code that sets one has to set the other itself.
     */
    public int version_i;

    public String getChannel() {
        return channel;
    }

    public String getTarget_size() {
        return target_size;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_i() {
        return version_i;
    }

    public boolean isIsforce() {
        return isforce;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsforce(boolean isforce) {
        this.isforce = isforce;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_i(int version_i) {
        this.version_i = version_i;
    }
}
