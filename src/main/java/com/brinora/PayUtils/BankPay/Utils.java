/*
 * Small helpers for the bank-pay code: an MD5 digest, a BASE64 decoder stub and a one-button alert
 * dialog.
 */
package com.brinora.PayUtils.BankPay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Returns the 16-byte MD5 digest of data from a fresh MessageDigest. If the platform lacks
     * MD5, the stack trace is printed and null is returned, so callers must check for null.
     */
    public static byte[] md5(byte[] data) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.reset();

            md.update(data);

            return md.digest();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return null;

    }

    /**
     * 未实现，始终返回 null
     */
    public static byte[] decodeBASE64(String key) throws Exception {
        return null;
    }

    /**
     * The OK button's empty listener is enough, because AlertDialog buttons dismiss the dialog
     * themselves.
     */
    public static void showAlertDialog(Context c, String msg) {
        new AlertDialog.Builder(c).setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

}
