/*
 * Stand-in for the com.invoqsystems library's ObjectPool, which no registry serves: a small
 * working replacement written from the calls of Adapter and of the other stand-ins in stubs/.
 */
package com.invoqsystems.util;

import java.util.ArrayList;

/**
 * Hands out instances of the prototype's class (which needs a public no-arg constructor) and
 * takes them back, keeping at most {@code size} idle ones.
 */
public class ObjectPool {

    private final Class type;
    private final int size;
    private final boolean limited;
    private final ArrayList idle = new ArrayList();
    private int outstanding = 0;

    /**
     * @param preallocate create {@code size} instances now instead of on demand
     * @param limited     hand out at most {@code size} instances at once, waiting for a return
     *                    when all are out; otherwise the pool never runs dry
     */
    public ObjectPool(Object prototype, int size, boolean preallocate, boolean limited) {
        this.type = prototype.getClass();
        this.size = size;
        this.limited = limited;
        while (preallocate && idle.size() < size) {
            idle.add(create());
        }
    }

    public synchronized Object checkOut() {
        while (limited && idle.isEmpty() && outstanding >= size) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted waiting for a pooled " + type.getName());
            }
        }
        outstanding++;
        return idle.isEmpty() ? create() : idle.remove(idle.size() - 1);
    }

    public synchronized void checkIn(Object object) {
        outstanding = Math.max(0, outstanding - 1);
        if (idle.size() < size && !idle.contains(object)) {
            idle.add(object);
        }
        notifyAll();
    }

    private Object create() {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot create a pooled " + type.getName(), ex);
        }
    }
}
