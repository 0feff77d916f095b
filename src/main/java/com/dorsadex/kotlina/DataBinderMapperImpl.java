/*
 * Declares a data binding mapper that merges other mappers, with an empty layout id lookup table.
 */
package com.dorsadex.kotlina;

import android.util.SparseIntArray;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
