package com.jaldavan.npf.sdk.internal.web;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

/**
 * Authorization callback bound to a {@link LoginController} and a flag.
 */
public final class AuthorizationCallbackImpl implements BaaSUser.AuthorizationCallback {

  /**
   * Both fields are final and set once, so onComplete always sees the controller and flag given at
   * creation.
   */
  private final LoginController controller;
  private final boolean flag;

  static {
    NativeBridge.registerClass(30);
  }

  /**
   * Stores both values as given. A null controller is not rejected here.
   */
  public AuthorizationCallbackImpl(LoginController controller, boolean flag) {
    this.controller = controller;
    this.flag = flag;
  }

  /**
   * Called when authorization has finished.
   *
   * @param baasUser an authenticated BaaS user or null
   * @param npfError an encountered error or null
   */
  @Override
  public final native void onComplete(BaaSUser baasUser, NPFError npfError);

}
