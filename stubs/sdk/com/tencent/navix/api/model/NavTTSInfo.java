// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a spoken navigation prompt.
package com.tencent.navix.api.model;

public class NavTTSInfo {
    private String content;

    public NavTTSInfo(String content) {
        this.content = content;
    }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
