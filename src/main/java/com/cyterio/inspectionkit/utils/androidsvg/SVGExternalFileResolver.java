package com.cyterio.inspectionkit.utils.androidsvg;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Provides a way for the parser to resolve external files.
 * This default implementation resolves nothing; subclasses override
 * the methods they need.
 */
public class SVGExternalFileResolver
{
   /**
    * Returns a Bitmap given a filename from an xlink:href attribute.  The
    * string passed in will be the link as written in the svg with no preprocessing.
    * Returns null indicating no resource for given filename.
    */
   public Bitmap resolveImage(String filename)
   {
      // Overrides should return null, not throw, for names they cannot resolve.
      return null;
   }

   /**
    * Returns a Typeface that matches <b>all</b> of the supplied characteristics,
    * or null if none is available (always null here).
    * @param fontWeight the value of the CSS's font-weight property.
    * @param fontStyle the value of the CSS's font-style property.
    */
   public Typeface resolveFont(String fontFamily, float fontWeight, String fontStyle, float fontStretch)
   {
      // All four characteristics are ignored here. An override must match every one or return
      // null.
      return null;
   }

   /**
    * Returns true if the given MIME type string is supported.  No format is
    * supported here.
    */
   public boolean   isFormatSupported(String format)
   {
      // Every format string, null included, reports false.
      return false;
   }

   /**
    * Return the contents of a CSS Style Sheet from an external file.  This method can be ignored
    * if external CSS Style Sheet access is not required.
    * @param filename A URI to the CSS file
    * @return the contents of the CSS file, or null if it cannot be found.
    */
   public String    resolveCSSStyleSheet(String filename)
   {
      // The filename is never read, so any value yields null.
      return null;
   }
}
