package media;

import android.net.Uri;

import androidx.media3.common.util.Util;

/**
 * Media helpers over media3's Util.
 */
public final class MediaUtil {
    public static final int SDK_INT = Util.SDK_INT;

    public static int inferContentType(Uri uri) {
        return Util.inferContentType(uri);
    }

    // The MIME type of an adaptive stream type (HLS, DASH, SmoothStreaming), null for other streams.
    public static String getMimeType(int contentType) {
        return Util.getAdaptiveMimeTypeForContentType(contentType);
    }
}
