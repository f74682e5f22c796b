package com.zenbelio.mua.myphotokeyboard.utils;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double dampingFactor = 1.0;
    private double frequency = 10.0;

    public DampedCosineInterpolator(double damping, double freq) {
        dampingFactor = damping;
        frequency = freq;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes 1 − e^(−t/d)·cos(f·t). It starts at 0 and oscillates around 1. For example,
        // d=1, f=10, t=1 gives about 1.31, an overshoot.
        final double value = Math.pow(Math.E, -input / dampingFactor) * -1 * Math.cos(frequency * input) + 1;
        return (float) value;
    }

}
