package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands the app's layouts to the app's own generated mapper
 * (com.cyterio.inspectionkit.DataBinderMapperImpl), which adds the libraries' mappers.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyterio.inspectionkit.DataBinderMapperImpl());
    }
}
