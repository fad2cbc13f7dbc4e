/*
 * Two callbacks: one takes an int item index, the other a GoToLinkBean.
 */
package com.garlatro.xwt.view;

import com.garlatro.xwt.modelbean.GoToLinkBean;

public interface ChangeFragment {
    void changge(int currentItem);

    void changMarket(GoToLinkBean bean);
}
