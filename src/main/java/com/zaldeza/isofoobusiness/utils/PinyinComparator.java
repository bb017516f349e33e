/*
 * Sorts SearchCardBean.Data by alpha: "@" comes before every other value, "#" after every other
 * value, and the rest use String.compareTo.
 */
package com.zaldeza.isofoobusiness.utils;

import com.zaldeza.isofoobusiness.bean.SearchCardBean;

import java.util.Comparator;

/**
 * 比对类--名字排序便于显示
 */
public class PinyinComparator implements Comparator<SearchCardBean.Data> {

    public int compare(SearchCardBean.Data lhs, SearchCardBean.Data rhs) {
        if(lhs.getAlpha().equals(rhs.getAlpha())){
            return 0;
        }else if(lhs.getAlpha().equals("@")||rhs.getAlpha().equals("#")){
            return -1;
        }else if(lhs.getAlpha().equals("#")||rhs.getAlpha().equals("@")){
            return 1;
        }else{
            return lhs.getAlpha().compareTo(rhs.getAlpha());
        }
    }
}
