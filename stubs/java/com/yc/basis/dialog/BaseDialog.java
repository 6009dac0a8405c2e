// Stand-in for the maker's base library com.yc.basis (not served by any registry): the base dialog;
// initView() runs on the first myShow().
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected BaseDialogListener baseDialogListener;
    private boolean viewMade;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    protected abstract void initView();

    public void myShow() {
        if (!viewMade) {
            viewMade = true;
            initView();
        }
        show();
    }

    public void myDismiss() {
        dismiss();
    }

    public void setWidth() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.baseDialogListener = listener;
    }
}
