package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import u.aly.ad;

/**
 * Stand-in for the analytics SDK's game agent, whose service can't be had here. It times each
 * activity as a page through the project's page tracker u.aly.ad and keeps the finished pages in
 * its preferences; a payment is only logged.
 */
public class UMGameAgent {
    private static final ad pages = new ad();

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
        pages.a(context.getClass().getName());
    }

    public static void onPause(Context context) {
        pages.b(context.getClass().getName());
        pages.a(context);
    }

    public static void onKillProcess(Context context) {
        pages.a();
        pages.a(context);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i("UMGameAgent", "pay " + money + " for " + number + " x " + item + " at " + price + " from " + source);
    }
}
