/*
 * Around-advice closure for the fragment's onCreateView. It holds the fragment, inflater,
 * container, saved state and join point in that order, and run() casts them back and forwards them
 * to onCreateView_aroundBody0 to build the view.
 */
package com.fenvaza.mill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BIllYiFuFragment$AjcClosure1 extends AroundClosure {
    public BIllYiFuFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BIllYiFuFragment.onCreateView_aroundBody0((BIllYiFuFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
