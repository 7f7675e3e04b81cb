/*
 * Stand-in for com.yanzhenjie:fragment 1.0.1's NoFragment, which no registry serves but Album
 * 2.0.2's fragments extend. Written from the members Album's classes call (read with javap):
 * setToolbar, displayHomeAsUpEnabled, setTitle, fragment, startFragmentForResult, setResult,
 * finish and onFragmentResult. The toolbar carries the fragment's own menu: it is filled at once
 * through onCreateOptionsMenu and its items go to onOptionsItemSelected; its navigation button
 * acts as the back key.
 */
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class NoFragment extends Fragment {

    private Toolbar toolbar;
    NoFragment requester;
    int requestCode;
    int resultCode = Activity.RESULT_CANCELED;
    Bundle result;

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.getMenu().clear();
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void displayHomeAsUpEnabled(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    public void displayHomeAsUpEnabled(int iconRes) {
        displayHomeAsUpEnabled(ContextCompat.getDrawable(getContext(), iconRes));
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            getActivity().setTitle(title);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle bundle) {
        return (T) Fragment.instantiate(getContext(), fragmentClass.getName(), bundle);
    }

    /**
     * 打开一个Fragment，它关闭时结果回到onFragmentResult
     */
    public void startFragmentForResult(NoFragment fragment, int requestCode) {
        fragment.requester = this;
        fragment.requestCode = requestCode;
        ((CompatActivity) getActivity()).startFragment(fragment);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    public void finish() {
        ((CompatActivity) getActivity()).finishFragment(this);
    }
}
