package org.litepal.crud.callback;

/** Replacement for LitePal: answer of an async update or delete, on the main thread. */
public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
