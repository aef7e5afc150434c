package com.bradedex.track.Listener;

/** Stand-in listener of the JK SDK (the maker's sign-in, pay, ad and tracking SDK). */
public interface LoginListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);

    void onLogout(int code, String message);
}
