/*
 * Checks that SynchronousQueueFactory.INSTANCE.invoke builds a distinct queue on each call, and
 * that the queue holds nothing: with no thread waiting to take, offer fails.
 */
package com.pelrotor.android;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.SynchronousQueue;

import org.junit.Test;

public class SynchronousQueueFactoryTest {

    @Test
    public void eachCallGivesANewEmptyQueue() {
        SynchronousQueue<Object> first = SynchronousQueueFactory.INSTANCE.invoke();
        SynchronousQueue<Object> second = SynchronousQueueFactory.INSTANCE.invoke();
        assertNotSame(first, second);
        assertTrue(first.isEmpty() && !first.offer("no taker"));
    }
}
