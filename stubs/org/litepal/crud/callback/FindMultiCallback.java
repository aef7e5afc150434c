package org.litepal.crud.callback;

import java.util.List;

/** Replacement for LitePal: answer of an async find, on the main thread. */
public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
