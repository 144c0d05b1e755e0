/*
 * Runnable that asks b for an error code for the context and, if the code is nonzero, passes it to
 * the listener and stops. Otherwise it builds a request from v.a() and a boolean from b, pairs it
 * with a d created from this runnable, and submits the pair with a 3000L value to the object
 * returned by request.d.a().
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;

final class c implements Runnable {

    final b c;
    final Context a;
    final IPushActionListener b_3;

    c(b outer, Context context, IPushActionListener actionListener) {
        c = outer;
        a = context;
        b_3 = actionListener;
    }

    @Override
    public final void run() {
        // Report a failed precondition straight to the listener
        int errorCode = b.access$10400(a);
        if (errorCode != 0) {
            b_3.onStateChanged(errorCode);
            return;
        }

        // This flag is read only after the precondition passes.
        boolean newToken = b.access$10500(a);
        a_2 request = new a_2(new g(v.a(), newToken));
        d callback = new d(this);
        com.vivo.push.restructure.request.b task = new com.vivo.push.restructure.request.b<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(task);
    }
}
