/*
 * Stand-in for the SimpleMvp library (com.cheng.simplemvplibrary), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.cheng.simplemvplibrary;

/**
 * Holds the model and the view of one screen. BaseMvpActivity and BaseMvpFragment attach both
 * when the screen is created and detach the view when it is destroyed.
 */
public abstract class BasePresenter<M extends Model, V extends View> {

    protected M model;
    private V view;

    void attach(M model, V view) {
        this.model = model;
        this.view = view;
    }

    void detach() {
        onViewDestroy();
        view = null;
    }

    /**
     * The attached view, or null before attach, after the screen is destroyed, or when the screen
     * created no view.
     */
    public V getView() {
        return view;
    }

    /**
     * Called when the screen is destroyed, just before the view is dropped.
     */
    protected abstract void onViewDestroy();
}
