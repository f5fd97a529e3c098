/*
 * Builds an AccessibilityNodeProvider whose four overridden callbacks each forward to a Bridge and
 * cast the Object results back to AccessibilityNodeInfo. Because Bridge is typed with Object, each
 * value it returns must really be an AccessibilityNodeInfo or null, or the casts throw
 * ClassCastException.
 */
package app.radio;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

class AccessibilityProviders
{
    public static Object createProvider(final Bridge bridge) {
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int nodeId) {
                return (AccessibilityNodeInfo) bridge.getNodeInfo(nodeId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int nodeId) {
                // The list is cast through Object without checking its elements, so a wrong
                // element type fails later, when an element is read.
                return (List<AccessibilityNodeInfo>) (Object)bridge.findNodesByText(text, nodeId);
            }

            @Override
            public boolean performAction(int nodeId, int action, Bundle arguments) {
                return bridge.performActionOn(nodeId, action, arguments);
            }

            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return (AccessibilityNodeInfo) bridge.findFocusNode(focus);
            }
        };
    }

    /**
     * The implementation supplied to createProvider answers every node query and action.
     */
    interface Bridge {
        Object /*AccessibilityNodeInfo*/ getNodeInfo(int nodeId);

        List<Object /*AccessibilityNodeInfo*/> findNodesByText(String text, int nodeId);

        boolean performActionOn(int nodeId, int action, Bundle arguments);

        Object /*AccessibilityNodeInfo*/ findFocusNode(int focus);
    }
}
