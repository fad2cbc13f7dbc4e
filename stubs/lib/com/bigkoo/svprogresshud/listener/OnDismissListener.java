/*
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.bigkoo.svprogresshud.listener;

import com.bigkoo.svprogresshud.SVProgressHUD;

public interface OnDismissListener {

    void onDismiss(SVProgressHUD hud);
}
