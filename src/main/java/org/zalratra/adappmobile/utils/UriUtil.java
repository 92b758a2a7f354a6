package org.zalratra.adappmobile.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.ContactsContract;

public class UriUtil {

    /**
     * True for content URIs served by the contacts provider.
     */
    public static boolean isLocalContactUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && ContactsContract.AUTHORITY.equals(uri.getAuthority());
    }
}
