// Stand-in for the maker's base library com.yc.basis (not served by any registry): a message dialog with
// title, text, an OK button (calls the listener) and a cancel button.
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog {
    private String title = "提示";
    private String desc = "";
    private String ok = "确定";
    private TextView titleView, descView, okView;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_common);
        titleView = findViewById(R.id.basis_dialog_title);
        descView = findViewById(R.id.basis_dialog_desc);
        okView = findViewById(R.id.basis_dialog_ok);
        okView.setOnClickListener(v -> {
            if (baseDialogListener != null) {
                baseDialogListener.ok(null);
            }
            myDismiss();
        });
        findViewById(R.id.basis_dialog_cancel).setOnClickListener(v -> myDismiss());
        showTexts();
    }

    public void setTitle(String title) {
        this.title = title;
        showTexts();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        showTexts();
    }

    public void setOk(String ok) {
        this.ok = ok;
        showTexts();
    }

    private void showTexts() {
        if (titleView != null) {
            titleView.setText(title);
            descView.setText(desc);
            okView.setText(ok);
        }
    }
}
