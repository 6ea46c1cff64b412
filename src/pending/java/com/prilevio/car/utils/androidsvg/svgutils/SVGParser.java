/*
 * Package-private contract that parses an SVG stream into an SVGBase; both setters return a
 * parser, so configuration calls can chain.
 */
package com.prilevio.car.utils.androidsvg.svgutils;

import com.prilevio.car.utils.androidsvg.SVGExternalFileResolver;
import com.prilevio.car.utils.androidsvg.SVGParseException;

import java.io.InputStream;

interface SVGParser {
    SVGParser setExternalFileResolver(SVGExternalFileResolver svgExternalFileResolver);

    SVGParser setInternalEntitiesEnabled(boolean enabled);

    SVGBase parseStream(InputStream inputStream) throws SVGParseException;
}
