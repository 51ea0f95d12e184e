/*
 * Handles the confirm button of the username dialog. It measures the trimmed input and rejects an
 * empty or over-long name with a toast. Otherwise it saves the name through ImageResult, dismisses
 * the dialog and confirms with a toast.
 */
package com.eltedor.game;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.tiger.MyApplication;
import com.android.tiger.image.ImageResult;

final class UsernameConfirmListener implements View.OnClickListener {
    private final Activity activity;

    UsernameConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The field is found through the shared dialog, so showUsernameDialog must have set
        // usernameDialog first.
        EditText input = (EditText) GameListManager.usernameDialog
                .findViewById(ResourceIdCache.getResourceId(5, "edt_username"));
        if (input != null) {
            input.setHint(String.format(
                    activity.getString(ResourceIdCache.getResourceId(3, "xml_char_10"), GameListManager.maxUsernameLength)));
            String str = input.getText().toString().trim();
            if ((str != null) && (str.length() > 0)) {
                // 全角/中文字符按两个长度计算
                int length = 0;
                // Characters from U+0391 to U+FFE5 count as 2 and all others as 1. For example,
                // "ab" followed by two CJK characters measures 6 against the default limit of 10.
                for (int i = 0; i < str.length(); i++) {
                    if (str.substring(i, i + 1).matches("[\u0391-\uffe5]")) {
                        length += 2;
                    } else {
                        length++;
                    }
                }
                if (length > GameListManager.maxUsernameLength) {
                    Toast.makeText(MyApplication.getContext(),
                            String.format(activity.getString(ResourceIdCache.getResourceId(3, "username_10")), GameListManager.maxUsernameLength),
                            Toast.LENGTH_SHORT).show();
                    // Returning here keeps the dialog open so the name can be edited.
                    return;
                }
                ImageResult.setUsername(str);
                GameListManager.usernameDialog.dismiss();
                // The int overload of makeText treats the value as a string resource id.
                Toast.makeText(MyApplication.getContext(), ResourceIdCache.getResourceId(3, "username_success"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.getContext(), ResourceIdCache.getResourceId(3, "username_null"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
