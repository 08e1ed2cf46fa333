package com.weltatia.attachment;

import android.content.Context;

/**
 * The kinds of content the app shares. The value goes into the metadata's "shareType", the ordinal
 * into the inbox table, so the order of the constants must not change.
 */
public enum ShareType {
    /**
     * CALENDAR and MESSAGES are marked unavailable, and getSource has no source for them either.
     */
    SHARE_TYPE_APPLICATIONS("applications", true),
    SHARE_TYPE_BOOKMARKS("bookmarks", true),
    SHARE_TYPE_CALENDAR("calendar", false),
    SHARE_TYPE_CONTACTS("contacts", true),
    SHARE_TYPE_DOCUMENTS("documents", true),
    SHARE_TYPE_MESSAGES("messages", false),
    SHARE_TYPE_MUSIC("music", true),
    SHARE_TYPE_PICTURES("pictures", true),
    SHARE_TYPE_PROFILE("profile", true),
    SHARE_TYPE_RINGTONES("ringtones", true),
    SHARE_TYPE_VIDEOS("videos", true);

    private final String value;
    private final boolean available;

    private ShareType(String value, boolean available) {
        this.value = value;
        this.available = available;
    }

    public String getValue() {
        return value;
    }

    /**
     * Whether the share list offers this type.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * The type written under the given metadata value.
     */
    public static ShareType fromValue(String value) {
        // The match is exact and case-sensitive. A null value matches nothing and ends in the
        // exception.
        for (ShareType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown share type: " + value);
    }

    /**
     * A new attachment source for this type, or null for a type that has none.
     */
    public AttachmentSource getSource(Context context) {
        // Returns a new source on each call. A constant added without a case here gets null.
        switch (this) {
            case SHARE_TYPE_APPLICATIONS:
                return new ApplicationSource(context);
            case SHARE_TYPE_BOOKMARKS:
                return new BookmarkSource(context);
            case SHARE_TYPE_CONTACTS:
                return new VCardContactSource(context);
            case SHARE_TYPE_DOCUMENTS:
                return new DocumentSource(context);
            case SHARE_TYPE_MUSIC:
                return new MusicSource(context);
            case SHARE_TYPE_PICTURES:
                return new PictureSource(context);
            case SHARE_TYPE_PROFILE:
                return new ProfileSource(context);
            case SHARE_TYPE_RINGTONES:
                return new RingtoneSource(context);
            case SHARE_TYPE_VIDEOS:
                return new VideoSource(context);
            default:
                return null;
        }
    }
}
