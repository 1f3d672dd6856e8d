/*
 * Holds two float components that ValueTypeEvaluator animates together.
 */
package com.briletix.chat;

public class Value {

    public float value1 = 0;

    public float value2 = 0;

    public Value() {
    }

}
