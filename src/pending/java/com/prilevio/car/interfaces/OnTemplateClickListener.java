/*
 * Callback that hands the clicked Template object to its implementer.
 */
package com.prilevio.car.interfaces;

import com.prilevio.car.model.Template;

public interface OnTemplateClickListener {
    void onClick(Template template);
}
