/*
 * Checks that the shared dispatcher iterates over a snapshot, using proxy callbacks that record
 * each call by name; one of them leaves and adds another during a call.
 */
package com.brisafen.android.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcherTest {

    private final CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
    private final List<String> calls = new ArrayList<String>();

    /** A callback that notes each call by its name, then runs the action. */
    private InstallCallback callback(final String name, final Runnable action) {
        return (InstallCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InstallCallback.class},
                (proxy, method, args) -> {
                    // addIfAbsent and remove compare through equals, so it is answered by
                    // identity; the null returned for other calls could not be unboxed to boolean.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    calls.add(name + "." + method.getName());
                    action.run();
                    return null;
                });
    }

    @Test
    public void callbacksThatLeaveOrJoinDuringACallTakeEffectFromTheNextCall() {
        final InstallCallback late = callback("late", () -> { });
        // The array lets the lambda reach its own proxy, which exists only after the lambda is
        // built.
        final InstallCallback[] leaving = new InstallCallback[1];
        leaving[0] = callback("leaving", () -> {
            dispatcher.removeCopyAction(leaving[0]);
            dispatcher.addCopyAction(late);
        });
        InstallCallback staying = callback("staying", () -> { });
        dispatcher.addCopyAction(leaving[0]);
        dispatcher.addCopyAction(staying);

        dispatcher.onGameStarted();
        dispatcher.onGameStopped();
        // The dispatcher outlives the test, so what was added is removed.
        dispatcher.removeCopyAction(staying);
        dispatcher.removeCopyAction(late);

        // onGameStarted reaches leaving then staying from the old snapshot; by onGameStopped
        // leaving is gone and late follows staying.
        assertEquals("[leaving.onGameStarted, staying.onGameStarted, staying.onGameStopped, late.onGameStopped]",
                calls.toString());
    }
}
