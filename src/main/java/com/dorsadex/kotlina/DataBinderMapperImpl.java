package com.dorsadex.kotlina;

import android.util.SparseIntArray;

import androidx.databinding.c_2;

public class DataBinderMapperImpl extends c_2 {
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
