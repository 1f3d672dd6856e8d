/*
 * Interpolates Value objects linearly for an animator, treating each of the two components
 * separately.
 */
package com.briletix.chat;

import android.animation.TypeEvaluator;

public class ValueTypeEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Value startPoint = (Value) startValue;
        Value endPoint = (Value) endValue;
        Value point = new Value();
        // Both arguments must be Value objects or the casts throw. Example: fraction 0.25 from 0
        // to 8 gives 2. A new Value is returned on each frame.
        point.value1 = startPoint.value1 + fraction * (endPoint.value1 - startPoint.value1);
        point.value2 = startPoint.value2 + fraction * (endPoint.value2 - startPoint.value2);
        return point;
    }
}
