/*
 * Single-method callback that passes the clicked Template item to its listener.
 */
package com.cyterio.inspectionkit.interfaces;

import com.cyterio.inspectionkit.model.Template;

public interface OnTemplateClickListener {
    void onClick(Template item);
}
