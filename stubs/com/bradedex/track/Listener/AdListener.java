package com.bradedex.track.Listener;

/** Stand-in listener of the JK SDK (the maker's sign-in, pay, ad and tracking SDK). */
public interface AdListener {
    void loadSuccess(String adType);

    void loadFail(String adType);

    void showSuccess(String adType, String adViewConfig);

    void showFail(String adType);

    void adClosed(String adType, boolean isComplete);

    void adClicked(String adType);

    void showComplete(String adType);
}
