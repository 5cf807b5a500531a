/*
 * Holds the fragment, inflater, container, saved state and join point in that order. On run it
 * passes them to BIllTreatFragment.onCreateViewBody so the aspect can proceed with view creation.
 */
package com.fenvaza.mill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {


    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        // Reads the array given to the constructor rather than params, so the index order must
        // match the array built in onCreateView.
        Object[] state = this.state;
        return BIllTreatFragment.onCreateViewBody((BIllTreatFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint) state[4]);
    }
}
