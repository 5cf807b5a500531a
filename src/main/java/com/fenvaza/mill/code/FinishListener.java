/*
 * Finishes one given activity when a dialog button is clicked, when the dialog is cancelled, or
 * when the object is run as a Runnable; all three paths end in run(). The click path also builds
 * an AspectJ join point describing that onClick call. It hands the join point to the Sensors Data
 * dialog-click aspect in a finally block, so the aspect is notified even if finish() throws.
 */
package com.fenvaza.mill.code;

import android.app.Activity;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.aop.DialogOnClickAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    /**
     * Fixed at construction; every path calls finish() on this same activity, so a null here fails
     * only when one of them fires.
     */
    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
            try {
                run();
            } finally {
                DialogOnClickAspectj.aspectOf().onClickAOP(point);
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown unchanged, checked or not; the RuntimeException return
            // type only satisfies the compiler, since sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        activityToFinish.finish();
    }
    /**
     * Declared before the static block on purpose: static initializers run in text order, so the
     * null here is assigned first and initJoinPoints then overwrites it. Moving this line below
     * the block would reset the join point to null.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FinishListener.java", FinishListener.class);
        // These signature strings must match onClick's declared parameter types, parameter names
        // and return type, so changing that method's signature means updating them too.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.code.FinishListener", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"),
                40);
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
