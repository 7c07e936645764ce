/*
 * Row model for a multi-type list: each row carries a view type, which the adapter library reads
 * through getItemType to pick a layout, plus two ItemParamDataBean cells.
 */
package com.zenvivio.electric.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Serializing a row also serializes both cells, so ItemParamDataBean must be Serializable for that
 * to succeed.
 */
public class AdapterItemParamData implements Serializable,MultiItemEntity {
    /**
     * Set only in the constructor, with no setter, so a row's layout type stays fixed.
     */
    private int type;
    private ItemParamDataBean itemParamDataBean1;
    private ItemParamDataBean itemParamDataBean2;

    public AdapterItemParamData(int type, ItemParamDataBean itemParamDataBean1, ItemParamDataBean itemParamDataBean2) {
        this.type = type;
        this.itemParamDataBean1 = itemParamDataBean1;
        this.itemParamDataBean2 = itemParamDataBean2;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public ItemParamDataBean getItemParamDataBean1() {
        return itemParamDataBean1;
    }

    public void setItemParamDataBean1(ItemParamDataBean itemParamDataBean1) {
        this.itemParamDataBean1 = itemParamDataBean1;
    }

    public ItemParamDataBean getItemParamDataBean2() {
        return itemParamDataBean2;
    }

    public void setItemParamDataBean2(ItemParamDataBean itemParamDataBean2) {
        this.itemParamDataBean2 = itemParamDataBean2;
    }
}
