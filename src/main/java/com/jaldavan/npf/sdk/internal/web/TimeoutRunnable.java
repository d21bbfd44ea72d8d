/*
 * Runnable that TimeoutTask posts to the UI thread; running it calls the task's timeOut, which
 * reports the page timeout.
 */
package com.jaldavan.npf.sdk.internal.web;

import com.nativeloader.NativeBridge;

class TimeoutRunnable implements Runnable {

  final LoginWebViewClient.TimeoutTask task;

  static {
    NativeBridge.registerClass(46);
  }

  TimeoutRunnable(LoginWebViewClient.TimeoutTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.timeOut();
  }
}
