package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands every layout to the app's own mapper,
 * which collects the modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.co.symetec.teltaria.DataBinderMapperImpl());
    }
}
