package androidx.databinding;

/**
 * Stands in for the class the data-binding compiler generates per app: DataBindingUtil's static
 * initializer creates it. It adds the app's mapper (and through it the library adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new tordetra.tv.DataBinderMapperImpl());
    }
}
