/*
 * Presenter contract for fetching and submitting Template objects, with results returned through
 * TemplateView.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.Template;

import java.util.List;

public interface TemplatePresenter {
    void getSnapshot();

    void putTemplate(Template temple);

    void getTemplate(String scene, String carType);

    interface TemplateView {
        /**
         * hasNext is a boxed Boolean, so it can be null as well as true or false.
         */
        void onTemplate(List<Template> list, Boolean hasNext);

        void onSubmit(Template template);
    }
}
