/*
 * Declares four empty nested marker interfaces inside an otherwise empty class; nothing here runs
 * or holds state.
 */
package com.jaldavan.npf.sdk.internal.impl;

/**
 * Runs the SDK's background steps; the invokers in this package wrap its parts. Their members come
 * with the jobs that run them.
 */
public class TaskRunner {

    public interface TaskRunnerFetch {
    }

    public interface TaskRunnerTimer {
    }

    public interface TaskRunnerWait {
    }

    public interface TaskRunnerYield {
    }
}
