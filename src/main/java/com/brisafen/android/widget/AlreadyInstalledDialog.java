package com.brisafen.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crescentmoongames.morphite.ywl.R;
import com.brisafen.android.drawable.FillOnPressBackground;
import com.brisafen.android.drawable.InsetRoundRectDrawable;
import com.brisafen.android.drawable.Red2WhiteColorStateList;
import com.brisafen.android.drawable.StrokeOnPressBackground;
import com.brisafen.android.drawable.White2RedColorStateList;
import com.brisafen.android.util.DensityUtils;
import com.brisafen.android.util.PackageUtils;

public class AlreadyInstalledDialog extends AlertDialog {
	
    /**
     * Holds a reference to its dialog so the button listeners can dismiss it.
     */
    private static class DialogContentView extends LinearLayout {
        AlreadyInstalledDialog dialog;
        int padding;

        public DialogContentView(Context context, AlreadyInstalledDialog dialog) {
            super(context);
            this.dialog = dialog;
            // The 15dp value is used both as layout padding and as the inset of the white
            // background. Children therefore sit exactly on the card, and the padding band stays
            // transparent.
            padding = DensityUtils.dpToPx(getContext(), 15);

            setOrientation(VERTICAL);
            setPadding(padding, padding, padding, padding);
            InsetRoundRectDrawable backgroundDrawable = new InsetRoundRectDrawable(new RectShape());
            backgroundDrawable.setInsets(padding, padding, padding, padding);
            setBackgroundDrawable(backgroundDrawable);

            // All children are added in the constructor, so the view is complete before onCreate
            // passes it to setContentView.
            buildContent();
        }

        /**
         * The order of addView calls here is the vertical order on screen.
         */
        public void buildContent() {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            title.setTextColor(0xff111111);

            title.setMinHeight(DensityUtils.dpToPx(getContext(), 45));
            title.setText("提示");

            addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            View splitter = new View(getContext());
            splitter.setBackgroundColor(0xffdedede);
            // The divider is 0.5dp high, converted to pixels by DensityUtils, and spans the full
            // width.
            addView(splitter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.5f)));

            TextView desc = new TextView(getContext());
            desc.setGravity(Gravity.CENTER);
            desc.setTextSize(14);
            desc.setTextColor(0xff646464);
            // Adds 7.5dp of extra space between lines, with a multiplier of 1.
            desc.setLineSpacing(DensityUtils.dpToPx(getContext(), 7.5f), 1f);
            desc.setText("检测到您手机中已安装该游戏\n请先卸载后安装~");
            // A fixed 80dp height with centre gravity keeps the two-line message vertically
            // centred.
            addView(desc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 80)));

            LinearLayout btnGroup = new LinearLayout(getContext());
            btnGroup.setPadding(DensityUtils.dpToPx(getContext(), 15), 0, DensityUtils.dpToPx(getContext(), 15), 0);

            TextView waiting = new TextView(getContext());
            waiting.setGravity(Gravity.CENTER);
            waiting.setTextSize(14);
            // Normally this button is an outline with red text; when pressed it is a red fill with
            // white text.
            FillOnPressBackground.setBackgroundDrawable(waiting);
            Red2WhiteColorStateList.setTextColor(waiting);
            waiting.setText("再等等");

            waiting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dialog is assigned in the constructor, so the null check only guards a view
                    // built without one.
                    if (dialog != null)
                        dialog.dismiss();
                }

            });
            btnGroup.addView(waiting, new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 120), DensityUtils.dpToPx(getContext(), 30)));

            View space = new View(getContext());
            // This weight-1 spacer takes all leftover width, pushing the two 120dp buttons to
            // opposite ends of the row.
            btnGroup.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            // Centre gravity vertically centres the 30dp buttons in the 60dp row.
            btnGroup.setGravity(Gravity.CENTER);

            TextView uninstall = new TextView(getContext());
            uninstall.setGravity(Gravity.CENTER);
            uninstall.setTextSize(14);
            uninstall.setText("卸载原有版本");
            uninstall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();

                    // The dialog is dismissed before the uninstall request. The package name is
                    // read through the content view's resources and sent with the clicked view's
                    // context.
                    PackageUtils.uninstallPackage(v.getContext(), getResources().getString(R.string.crack_sdk_game_pkg));
                }

            });
            // The opposite style from the wait button: a red fill with white text normally, and an
            // outline with red text when pressed.
            StrokeOnPressBackground.setBackgroundDrawable(uninstall);
            White2RedColorStateList.setTextColor(uninstall);
            LinearLayout.LayoutParams uninstallParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 120), DensityUtils.dpToPx(getContext(), 30));
            uninstallParams.gravity = Gravity.CENTER | Gravity.RIGHT;
            btnGroup.addView(uninstall, uninstallParams);

            addView(btnGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 60)));

        }

    }

    public AlreadyInstalledDialog(Context context) {
        super(context);
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty ColorDrawable is transparent, so it replaces the default dialog frame and only
        // the inset white card shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(new DialogContentView(getContext(), this), new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Dismisses any AlertDialog and does nothing when given null.
     */
    public static void dismissDlg(AlertDialog dlg) {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

}
