/*
 * Help-center screen whose entries open further screens. Three entries open NewsDetailActivity
 * with a fixed page address under PARAM_NEWS_URL and a localized title under PARAM_NEWS_TITLE. The
 * feedback and about entries open their own activities, and the update entry shows a confirm
 * dialog. Clicks reach these methods through the ButterKnife injector bound in onCreate.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;

public class HelperCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because the injector looks up the entry views by
        // id in it.
        setContentView(R.layout.activity_helper_center, true, false);
        ButterKnife.inject(this);
    }

    /**
     * The three page-opening handlers differ only in the last path segment of the address and in
     * the string resource used as the title.
     */
    @OnClick(R.id.hc_instructions)
    public void instructionsClick(View view) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/lejin/index.php/user/html/web/type/2");
        intent.putExtra("PARAM_NEWS_TITLE", this.getString(R.string.hc_instructions));
        startActivity(intent);
    }

    @OnClick(R.id.hc_member_instructions)
    public void memberInstructionsClick(View view) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/lejin/index.php/user/html/web/type/3");
        intent.putExtra("PARAM_NEWS_TITLE", this.getString(R.string.hc_member_instructions));
        startActivity(intent);
    }

    @OnClick(R.id.hc_illegal_punishment)
    public void illegalPunishmentClick(View view) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/lejin/index.php/user/html/web/type/5");
        intent.putExtra("PARAM_NEWS_TITLE", this.getString(R.string.regist_rule1));
        startActivity(intent);
    }

    @OnClick(R.id.hc_feed_back)
    public void feedBackClick(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.hc_checked_update)
    public void checkedUpdateClick(View view) {
        // Shows a two-button dialog with the update hint; confirming only defers to
        // DialogSelectedListener's own onConfirm.
        DialogHelper.showVerifyDialog(this, getString(R.string.dialog_update_hint),
                getString(R.string.dialog_cancel), getString(R.string.dialog_confirm),
                new DialogSelectedListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }
                });
    }

    @OnClick(R.id.hc_about_us)
    public void aboutUsClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
