package com.bradedex.track.Listener;

/** Stand-in listener of the JK SDK (the maker's sign-in, pay, ad and tracking SDK). */
public interface LoaderListener {
    void onSuccess();

    void onFail();
}
