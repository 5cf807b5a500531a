/*
 * Lets the analytics aspect run MemberServiceHistoryFragment's real view creation by unpacking the
 * stored argument array into a call of onCreateViewBody.
 */
package com.fenvaza.mill.ui.fragments.loanManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MemberServiceHistoryFragmentOnCreateViewClosure extends AroundClosure {
    public MemberServiceHistoryFragmentOnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the array order built in onCreateView.
        return MemberServiceHistoryFragment.onCreateViewBody((MemberServiceHistoryFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
