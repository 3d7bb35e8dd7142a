/*
 * A mutable int holder that code can pass around and change in place. Arithmetic wraps on
 * overflow, as Java int arithmetic does.
 */
package com.alvero.support;

public class Counter {

    private int myValue;

    public Counter(final int value) {
        myValue = value;
    }

    public Counter() {
        this(0);
    }

    public void setValue(final int value) {
        myValue = value;
    }

    public void add(final int amount) {
        myValue += amount;
    }

    /**
     * Returns the value before incrementing it. For example, at 5 it returns 5 and leaves 6.
     */
    public int getAndIncrement() {
        return myValue++;
    }

    public int getValue() {
        return myValue;
    }

    @Override
    public String toString() {
        return Integer.toString(myValue);
    }
}
