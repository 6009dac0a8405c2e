/*
 * Opens the login dialog for the given context through LoginDialog.myShow().
 */
package com.mx.milerex.utils;

import android.content.Context;

import com.mx.milerex.dialog.LoginDialog;

public class LoginUtils {

    public static void login(Context context) {
        new LoginDialog(context).myShow();
    }


}
