/*
 * Sorts contacts by their letters string so that "#" entries come after all others.
 */
package com.garlatro.xwt.utils;

import com.garlatro.xwt.modelbean.im.ImInitBean;

import java.util.Comparator;

/**
 * Orders contacts by their letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<ImInitBean.DataBean.ListBeanX.ListBean> {

    @Override
    public int compare(ImInitBean.DataBean.ListBeanX.ListBean o1, ImInitBean.DataBean.ListBeanX.ListBean o2) {
        if (o1.getLetters().equals("#") && !o2.getLetters().equals("#")) {
            return 1;
        } else if (!o1.getLetters().equals("#") && o2.getLetters().equals("#")) {
            return -1;
        }
        // Two "#" entries compare equal; every other pair uses plain String order, so "A" sorts
        // before "B".
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
