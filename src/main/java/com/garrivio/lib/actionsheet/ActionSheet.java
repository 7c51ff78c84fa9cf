package com.garrivio.lib.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.lib.R;

/**
 * Bottom sheet of buttons. Its look comes from the ActionSheet attributes of the caller's theme
 * (R.style.ActionSheetStyleIOS7 set with Context.setTheme before the sheet is built).
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    private ActionSheetListener mListener;
    private boolean mIsCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));

        TypedArray a = getActivity().getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
        int pad = dp(8);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        for (int i = 0; titles != null && i < titles.length; i++) {
            TextView button = createButton(a, titles[i],
                    R.styleable.ActionSheet_otherButtonBackground,
                    R.styleable.ActionSheet_otherButtonTextColor);
            button.setId(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
            lp.topMargin = i == 0 ? 0 : 1;
            panel.addView(button, lp);
        }
        TextView cancel = createButton(a, args.getString(ARG_CANCEL_TITLE),
                R.styleable.ActionSheet_cancelButtonBackground,
                R.styleable.ActionSheet_cancelButtonTextColor);
        cancel.setId(View.NO_ID);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = pad;
        panel.addView(cancel, lp);
        a.recycle();

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView createButton(TypedArray a, String title, int backgroundIndex, int colorIndex) {
        TextView button = new TextView(getActivity());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(a.getColor(colorIndex, Color.BLACK));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, dp(17)));
        Drawable background = a.getDrawable(backgroundIndex);
        button.setBackgroundDrawable(background != null
                ? background : new ColorDrawable(Color.WHITE));
        button.setOnClickListener(this);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != View.NO_ID) {
            mIsCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, v.getId());
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private ActionSheetListener mListener;

        private Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mArgs.putString(ARG_CANCEL_TITLE, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mArgs.putStringArray(ARG_OTHER_TITLES, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(mArgs);
            sheet.mListener = mListener;
            sheet.show(mFragmentManager, "actionSheet");
            return sheet;
        }
    }
}
