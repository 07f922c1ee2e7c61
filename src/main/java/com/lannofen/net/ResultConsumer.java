package com.lannofen.net;

import com.lannofen.base.BaseView;

/**
 * A SuccessConsumer whose callers handle the server's error code and message themselves.
 */
public abstract class ResultConsumer<T> extends SuccessConsumer<T> {

    public ResultConsumer(BaseView view) {
        super(view);
    }
}
