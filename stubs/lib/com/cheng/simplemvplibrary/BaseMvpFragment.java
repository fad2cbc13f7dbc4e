/*
 * Stand-in for the SimpleMvp library (com.cheng.simplemvplibrary), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.cheng.simplemvplibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that builds its model, view and presenter in onCreate, which runs after onAttach and
 * before onCreateView and onViewCreated. Any of the three factories may return null.
 */
public abstract class BaseMvpFragment<M extends Model, V extends View, P extends BasePresenter> extends Fragment {

    private P presenter;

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

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
    }
}
