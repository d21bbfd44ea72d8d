package com.jaldavan.npf.sdk;

import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

public final class _$$Lambda$NPFSDK$Duqp_VEaqgxgta1i_A171p1MpKY implements BaaSUser.AuthorizationCallback {
    private final BaaSUser.AuthorizationCallback callback;

    static {
        // This runs once at class initialization, before the constructor or onComplete can run.
        NativeBridge.classes2ab0(0x1eb);
    }

    public _$$Lambda$NPFSDK$Duqp_VEaqgxgta1i_A171p1MpKY(BaaSUser.AuthorizationCallback callback) {
        // The wrapped callback is set only here and never reassigned.
        this.callback = callback;
    }

    @Override // com.jaldavan.npf.sdk.user.BaaSUser.AuthorizationCallback
    public final void onComplete(BaaSUser user, NPFError error) {
        NPFSDK.EventHandler handler = NaIdClient.INSTANCE.getClient().getSdkState().getListenerHolder().getListener();
        if (user != null && handler != null) {
            handler.onBaaSAuthUpdate(user);
        }
        callback.onComplete(user, error);
    }
}
