package com.pelrotor.android

import java.util.concurrent.SynchronousQueue
import unnamed.ArityLambda
import unnamed.NoArgFunction

// Lambda of arity 0 that creates a new SynchronousQueue on each call.
internal object SynchronousQueueFactory : ArityLambda(0), NoArgFunction {

  /**
   * A SynchronousQueue holds no elements; each put waits for a matching take.
   */
  override fun create(): SynchronousQueue<Any> = SynchronousQueue()
}
