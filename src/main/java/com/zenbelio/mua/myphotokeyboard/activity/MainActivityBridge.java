/*
 * Holds a MainActivity reference for an implementation of b.c.a.a_2.a_3.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

class MainActivityBridge implements b.c.a.a_2.a_3 {
    final MainActivity activity;

    MainActivityBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
