/*
 * Runnable that follows the same steps as c but also carries a long id supplied by the caller. It
 * asks b for an error code for the context and, if the code is nonzero, reports it to the listener
 * and stops. Otherwise it builds a request from the id, v.a() and a flag from b, pairs it with an
 * f created from this runnable, and submits the pair with a 3000L value.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;

final class e implements Runnable {

    final b d_3;
    final Context a;
    final IPushActionListener b_3;
    final long c;

    e(b outer, Context context, IPushActionListener actionListener, long requestId) {
        d_3 = outer;
        a = context;
        b_3 = actionListener;
        c = requestId;
    }

    @Override
    public final void run() {
        // Report a failed precondition straight to the listener
        int errorCode = b.access$10400(a);
        if (errorCode != 0) {
            b_3.onStateChanged(errorCode);
            return;
        }

        boolean newToken = b.access$10500(a);
        // Unlike in c, the stored id c is passed to g ahead of the other two values.
        a_2 request = new a_2(new g(c, v.a(), newToken));
        f callback = new f(this);
        com.vivo.push.restructure.request.b task = new com.vivo.push.restructure.request.b<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(task);
    }
}
