/*
 * Forwards process lifecycle events to the two observer methods of IklanApp: ON_STOP calls
 * onMoveToBackground and ON_START calls onMoveToForeground, while other events and the any-event
 * pass do nothing. With a MethodCallsLogger, each call runs only if the logger approves that
 * method name.
 */
package id.dalvaro.khanza.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class IklanApp_LifecycleAdapter implements GeneratedAdapter {
    final IklanApp mReceiver;

    IklanApp_LifecycleAdapter(IklanApp receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                this.mReceiver.onMoveToBackground();
            }
        } else if (event == Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }
        }
    }
}
