package com.pelrotor.android

import java.util.concurrent.SynchronousQueue
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Lambda of arity 0 that creates a new SynchronousQueue on each call.
internal object SynchronousQueueFactory : Lambda<SynchronousQueue<Any>>(0), Function0<SynchronousQueue<Any>> {

  /**
   * A SynchronousQueue holds no elements; each put waits for a matching take.
   */
  override fun invoke(): SynchronousQueue<Any> = SynchronousQueue()
}
