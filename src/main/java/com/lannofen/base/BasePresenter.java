package com.lannofen.base;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: holds the view and context, runs requests on the io thread with results on the
 * main thread, and disposes every request it was given through add when cleared.
 */
public class BasePresenter<V extends BaseView> implements IClear {
    protected V mView;
    protected Context mContext;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * The same scheduling as getTransformer, for callers that need no type parameter.
     */
    protected ObservableTransformer<Object, Object> transformer = getTransformer();

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public <T> ObservableTransformer<T, T> getTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void add(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void clear() {
        mDisposables.clear();
    }
}
