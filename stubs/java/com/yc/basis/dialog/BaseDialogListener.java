// Stand-in for the maker's base library com.yc.basis (not served by any registry): a dialog's OK callback.
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object o);
}
