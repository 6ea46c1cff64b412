package androidx.databinding;

import android.view.View;

/**
 * Test-only stand-in for the data-binding glue DataBindingUtil loads (the app's own mapper,
 * com.cyterio.inspectionkit.DataBinderMapperImpl, is held until all of its *BindingImpl classes
 * exist): a root tagged "layout/<name>_0" gets databinding.<Name>BindingImpl. Delete this file
 * once src/main has androidx.databinding.DataBinderMapperImpl.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                Object tag = view.getTag();
                if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) return null;
                String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
                StringBuilder name = new StringBuilder();
                for (String part : layout.split("_")) {
                    name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
                try {
                    return (ViewDataBinding) Class.forName("com.cyterio.inspectionkit.databinding." + name + "BindingImpl")
                            .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("no binding for " + tag, e);
                }
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
                return null;
            }

            @Override
            public int getLayoutId(String tag) {
                return 0;
            }

            @Override
            public String convertBrIdToString(int id) {
                return null;
            }
        });
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
