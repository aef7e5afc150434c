package com.bradedex.track.Listener;

/** Stand-in listener of the JK SDK (the maker's sign-in, pay, ad and tracking SDK). */
public interface AdConfigLoadListener {
    void onSuccess(String jsonStr);

    void onFail(String info);
}
