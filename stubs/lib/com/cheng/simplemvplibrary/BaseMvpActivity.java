/*
 * Stand-in for the SimpleMvp library (com.cheng.simplemvplibrary), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.cheng.simplemvplibrary;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity that builds its model, view and presenter in onCreate, so they are ready as soon as
 * super.onCreate returns to a subclass. Any of the three factories may return null.
 */
public abstract class BaseMvpActivity<M extends Model, V extends View, P extends BasePresenter> extends FragmentActivity {

    protected P presenter;

    public abstract M createModel();

    public abstract V createView();

    public abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        M model = createModel();
        V view = createView();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(model, view);
        }
    }

    /**
     * Does nothing here; screens override it.
     */
    public void showProgress() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
