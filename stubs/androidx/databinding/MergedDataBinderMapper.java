/*
 * Stand-in for androidx.databinding (not served by the registries): the base class of generated
 * DataBinderMapperImpl classes. Nothing in the app calls a member of it.
 */
package androidx.databinding;

public class MergedDataBinderMapper {
}
