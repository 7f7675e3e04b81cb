/*
 * Keeps an ordered list of fragments added to one activity and shows one at a time by position.
 * Adding commits an add transaction and appends or inserts the fragment. Switching hides every
 * listed fragment and shows the chosen one in a single transaction, then records
 * currentFragmentPosition, which switchToNextFragment and backFragment step from. Going back from
 * position 0 finishes the owning activity.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.Stack;

/**
 * @Title: Description: Fragment 工具类
 * @Package com.dalmebex.framelibrary
 */
public class FragmentStackHelper {
    /**
     * Index of the fragment last shown by a switch method; adding or removing fragments does not
     * change it.
     */
    private int currentFragmentPosition = 0;
    private FragmentManager fragmentManager;
    private Stack<Fragment> fragmentStack;
    private AppCompatActivity appCompatActivity;


    public FragmentStackHelper(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        this.fragmentManager = appCompatActivity.getSupportFragmentManager();
        fragmentStack = new Stack<>();
    }

    /**
     * 将fragment添加到布局中
     *
     * @param containId    父布局ID
     * @param addFragments 子fragment
     */
    public void addFragment(int containId, Fragment addFragments) {
        // Added fragments are not hidden here, so several can be visible in the container until a
        // switch call.
        fragmentStack.add(addFragments);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containId, addFragments);
        fragmentTransaction.commit();
    }

    /**
     * 将fragment添加到布局中
     *
     * @param position     位置 必须 >= 0
     * @param containId    父布局ID
     * @param addFragments 子fragment
     */
    public void addFragment(int position, int containId, Fragment addFragments) {
        // Inserting shifts later fragments up one index, so positions used by switch calls follow
        // the new order.
        fragmentStack.add(position, addFragments);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containId, addFragments);
        fragmentTransaction.commit();

    }

    /**
     * 移除fragment
     *
     * @param removeFragment
     */
    public boolean removeFragment(Fragment removeFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.detach(removeFragment);
        // Returns whether the fragment was in the list; the transaction is committed either way.
        fragmentTransaction.remove(removeFragment).commit();
        return fragmentStack.remove(removeFragment);
    }

    public Fragment getFragment(int position) {
        // position must be non-negative; only indexes past the end return null, so with three
        // fragments getFragment(3) is null.
        if (fragmentStack.isEmpty() || (fragmentStack.size() - 1) < position) {
            return null;
        }
        return fragmentStack.get(position);
    }

    /**
     * 隐藏所有的fragment
     *
     * @param fragmentTransaction FragmentTransaction对象
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        for (Fragment fragment : fragmentStack) {
            fragmentTransaction.hide(fragment);
        }
    }

    /**
     * 显示fragment
     *
     * @param position
     * @param fragmentTransaction FragmentTransaction对象
     */
    private void showFragment(int position, FragmentTransaction fragmentTransaction) {
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(fragmentStack.get(position));
    }

    /**
     * 切换到指定位置的fragment;
     *
     * @param position 指定的位置
     */
    public void switchToFragment(int position) {
        // position must be non-negative; indexes past the end are ignored and leave the current
        // position unchanged.
        if (position > fragmentStack.size() - 1) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        showFragment(position, fragmentTransaction);
        fragmentTransaction.commit();
        currentFragmentPosition = position;
    }


    /**
     * 切换到第一个fragment
     */
    public void switchToFirstFragment() {
        if (fragmentStack.isEmpty()) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        showFragment(0, fragmentTransaction);
        fragmentTransaction.commit();
        currentFragmentPosition = 0;

    }

    /**
     * 切换到下一个fragment
     */
    public void switchToNextFragment() {
        // With three fragments and currentFragmentPosition 2, 2 <= 2, so nothing happens; at 1 it
        // advances and shows index 2.
        if ((fragmentStack.size() - 1) <= currentFragmentPosition) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        showFragment(++currentFragmentPosition, fragmentTransaction);
        fragmentTransaction.commit();

    }

    /**
     * 返回上一个fragment；如果没有上一个，结束当前activity
     */
    public void backFragment() {
        // At position 0 there is nothing earlier to show, so the activity finishes instead.
        if (currentFragmentPosition == 0) {
            appCompatActivity.finish();
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            showFragment(--currentFragmentPosition, fragmentTransaction);
            fragmentTransaction.commit();
        }

    }
}
