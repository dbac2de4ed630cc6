/*
 * Wraps one DefaultExtractorsFactory and pushes the TS flags held in config into it just before
 * each batch of extractors is made. The two text-track setters only forward to it and return this
 * wrapper, so calls chain on it.
 */
package source;

import android.net.Uri;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/**
 * media3's DefaultExtractorsFactory with the MPEG-TS extractor flags in config.
 */
public final class ExtractorOptions implements ExtractorsFactory {
    public final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
    public int config;

    @Override
    public Extractor[] createExtractors() {
        // The flags are set on every call, so a change to config applies to the next extractors
        // made, not to ones already created.
        return factory.setTsExtractorFlags(config).createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.setTsExtractorFlags(config).createExtractors(uri, responseHeaders);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        factory.experimentalSetTextTrackTranscodingEnabled(enabled);
        // Returning this rather than factory keeps chained calls going through the wrapper and its
        // flags.
        return this;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        factory.setSubtitleParserFactory(subtitleParserFactory);
        return this;
    }
}
