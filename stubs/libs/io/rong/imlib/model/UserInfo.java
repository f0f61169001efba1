/*
 * Stand-in of RongCloud IMLib's UserInfo: the sender's profile that a message carries.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;
    private String portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri == null ? null : portraitUri.toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        // Parses a new Uri on each call; RongCloud returns the stored Uri.
        return portraitUri == null ? null : Uri.parse(portraitUri);
    }
}
