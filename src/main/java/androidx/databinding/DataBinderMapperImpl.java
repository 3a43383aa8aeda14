package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads by this name: it merges the mapper of the app module, which in turn
 * collects the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zaltavia.core.main.DataBinderMapperImpl());
  }
}
