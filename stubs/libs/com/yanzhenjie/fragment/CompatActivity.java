/*
 * Stand-in for com.yanzhenjie:fragment 1.0.1's CompatActivity, which no registry serves but
 * Album 2.0.2's AlbumActivity extends. Written from the members Album's classes call (read with
 * javap): fragmentLayoutId(), fragment(Class, Bundle), startFragment(NoFragment),
 * onBackStackFragment(). A stack of NoFragments shown one at a time in fragmentLayoutId().
 */
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CompatActivity extends AppCompatActivity {

    private final List<NoFragment> fragmentStack = new ArrayList<>();

    /**
     * 放Fragment的容器id
     */
    protected abstract int fragmentLayoutId();

    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle bundle) {
        return (T) Fragment.instantiate(this, fragmentClass.getName(), bundle);
    }

    /**
     * 显示一个Fragment，盖住当前的
     */
    public void startFragment(NoFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragmentStack.isEmpty()) {
            transaction.hide(fragmentStack.get(fragmentStack.size() - 1));
        }
        transaction.add(fragmentLayoutId(), fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 关闭栈顶以外的Fragment时返回true；只剩一个时返回false，由Activity自己处理返回
     */
    public boolean onBackStackFragment() {
        if (fragmentStack.size() > 1) {
            finishFragment(fragmentStack.get(fragmentStack.size() - 1));
            return true;
        }
        return false;
    }

    /**
     * 关闭一个Fragment并把它的结果交给打开它的Fragment；最后一个关闭时关闭Activity
     */
    void finishFragment(NoFragment fragment) {
        if (fragmentStack.size() <= 1 || !fragmentStack.remove(fragment)) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.show(fragmentStack.get(fragmentStack.size() - 1));
        transaction.commitAllowingStateLoss();
        if (fragment.requester != null) {
            fragment.requester.onFragmentResult(fragment.requestCode, fragment.resultCode, fragment.result);
        }
    }
}
