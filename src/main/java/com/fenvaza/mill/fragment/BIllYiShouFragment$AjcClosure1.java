/*
 * Around-advice closure for the received-bills fragment's onCreateView. It holds the fragment,
 * inflater, container, saved state and join point in that order, and run() casts them back and
 * passes them to onCreateView_aroundBody0.
 */
package com.fenvaza.mill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BIllYiShouFragment$AjcClosure1 extends AroundClosure {
    public BIllYiShouFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BIllYiShouFragment.onCreateView_aroundBody0((BIllYiShouFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
