package com.prilevio.car.utils.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.prilevio.car.utils.androidsvg.SVG;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide decoder that parses a stream into an SVG. The width, height and options arguments are not
 * used, so the SVG keeps the size it declares itself.
 */
public class SvgDecoder  implements ResourceDecoder<InputStream, SVG> {

@Override
public Resource<SVG> decode(final InputStream source, int width, int height, Options options)
        throws IOException {
        try {
        SVG svg = SVG.getFromInputStream(source);
        return new SimpleResource<>(svg);
        } catch (Exception e) {
        // Any parse failure is rethrown as IOException so Glide records a failed load instead of
        // the exception escaping the decode.
        throw new IOException("Cannot load SVG from stream", e);
        }
        }

/**
 * Always return true since there's no cheap way to know a file is SVG
 * or not. Will rely on exceptions caught later.
 */
        @Override
public boolean handles(InputStream source, Options options) {
        return true;
        }
}
