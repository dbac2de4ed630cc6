package tools;

import android.content.Context;

import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

/**
 * Factories of the live and catch-up players.
 */
public final class PlayerUtils {
    // MPEG-TS extractor flags: live TS streams often start between key frames and carry H.264
    // without access unit delimiters.
    public static int getExtractorConfig(Context context, boolean allowProtocolRedirects) {
        return DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS;
    }

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensions) {
        return new DefaultRenderersFactory(context).setExtensionRendererMode(preferExtensions
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    // HTTP(S) streams with the app's user agent; the "Select player" setting allows redirects
    // between http and https.
    public static DataSource.Factory createDataSourceFactory(Context context, boolean allowProtocolRedirects) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "tordetra.tv"))
                .setAllowCrossProtocolRedirects(allowProtocolRedirects);
        return new DefaultDataSource.Factory(context, http);
    }
}
