/*
 * A plain mutable holder for share content: a text string, a list of image URIs and one video URI,
 * all read and written through unchecked accessors.
 */
package com.solratec.plugin.weibo;

import android.net.Uri;

import java.util.ArrayList;

public class WBShareData {
    private String text;
    private ArrayList<Uri> pathList;
    private Uri videoUri;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Uri> getPathList() {
        return pathList;
    }

    /**
     * The caller's list reference itself is stored, so later changes to that list show up here.
     */
    public void setPathList(ArrayList<Uri> pathList) {
        this.pathList = pathList;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
