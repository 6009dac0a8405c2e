/*
 * Holds a list of DataEntity items together with an int index.
 */
package com.mx.milerex.entity;

import java.util.ArrayList;
import java.util.List;

public class DataListCaheEntity {
    /**
     * Starts empty rather than null.
     */
    public List<DataEntity> mData = new ArrayList<>();
    public int index;
}
