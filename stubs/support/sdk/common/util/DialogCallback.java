// Stand-in for the SDK's dialog callback, which can't be had here: what DialogUtils' confirm dialog calls.
package support.sdk.common.util;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
