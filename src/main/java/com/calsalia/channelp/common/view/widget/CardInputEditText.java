/*
 * Edit text for card numbers that regroups the typed characters into blocks of four separated by
 * single spaces. A watcher attached in the constructors strips every space after an edit and
 * rebuilds the grouping. It detaches itself around its own setText so the rewrite does not
 * re-enter it, and then places the cursor. getTextWithoutSpace returns the value with the grouping
 * removed.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class CardInputEditText extends AppCompatEditText {

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            // An edit is in the middle when it ends before the end of the text. At the end, a
            // rebuild happens only when the length reaches a multiple of 5. For example, typing
            // the fifth digit of 12345 gives 1234 5, and deleting the 5 from 1234 5 leaves 1234
            // with a trailing space, which the rebuild drops.
            boolean isMiddle = start + count < s.length();
            boolean isNeedSpace = !isMiddle && s.length() > 0 && (s.length() % 5 == 0);
            if (!isMiddle && !isNeedSpace) {
                return;
            }
            String newStr = s.toString().replace(" ", "");
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < newStr.length(); index += 4) {
                if (index > 0) {
                    sb.append(" ");
                }

                if (index + 4 <= newStr.length()) {
                    sb.append(newStr.substring(index, index + 4));
                } else {
                    sb.append(newStr.substring(index, newStr.length()));
                }
            }

//过滤监听
            removeTextChangedListener(watcher);
            setText(sb);
//光标
            if (isMiddle && count <= 1) {
                if (isMiddle) {
                    // For a deletion the cursor goes to start - before + 1, or one position
                    // earlier when that value is a multiple of 5, since every group of four plus
                    // its space spans 5 characters.
                    if (count == 0) {
                        if ((start - before + 1) % 5 == 0) {
                            setSelection(start - before > 0 ? start - before : 0);
                        } else {
                            setSelection((start - before + 1) > sb.length() ? sb.length() : (start - before + 1));
                        }
                    } else {
                        // For a one-character insertion the cursor moves one position further when
                        // start - before + count falls on a multiple of 5, which steps it past the
                        // space that was just added.
                        if ((start - before + count) % 5 == 0) {
                            setSelection((start + count - before + 1 < sb.length() ? (start + count - before + 1) : sb.length()));
                        } else {
                            setSelection(start + count - before);
                        }
                    }
                }
            } else {
                setSelection(sb.length());
            }
            addTextChangedListener(watcher);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public CardInputEditText(Context ctx) {
        this(ctx, null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(watcher);

    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(watcher);

    }

    public String getTextWithoutSpace() {
        return super.getText().toString().replace(" ", "");
    }

}
