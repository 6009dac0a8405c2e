// Stand-in for the maker's base library com.yc.basis (not served by any registry): a click listener usable as a lambda.
package com.yc.basis.base;

import android.view.View;

public interface BaseClickListener extends View.OnClickListener {
}
