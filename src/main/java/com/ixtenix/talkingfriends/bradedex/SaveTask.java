/*
 * Runnable that saves one LitePal record when run, so the write can go through
 * LimitDbCache.executor.
 */
package com.ixtenix.talkingfriends.bradedex;

import org.litepal.crud.LitePalSupport;

public final class SaveTask implements Runnable {
    public final LitePalSupport support;

    public SaveTask(LitePalSupport support) {
        this.support = support;
    }

    @Override
    public void run() {
        this.support.save();
    }
}
